/*
 * Binds a model to GroupChatPresenter from a ChatSink and dispatches page actions by name.
 * pageSink is a dynamic proxy that records each call made on it as the method name followed by its
 * arguments. GroupListener extends AbstractChatListener, records the ids and texts it is handed,
 * and leaves every other call to go on to the sink it wraps. The second test binds the bare sink,
 * which leaves no model, so dispatching reaches nothing.
 */
package app.group.bridge

import chat.ChatSink
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GroupChatPresenterTest {

    private val forwarded = mutableListOf<String>()

    /** The page's own sink: records what reaches it. */
    private val pageSink = Proxy.newProxyInstance(ChatSink::class.java.classLoader, arrayOf(ChatSink::class.java)) { _, m, args ->
        forwarded += m.name + (args?.toList() ?: emptyList<Any?>())
        // Returning null means only methods with no result or a nullable one can be called on this
        // sink.
        null
    } as ChatSink

    private class GroupListener(sink: ChatSink) : AbstractChatListener(sink) {
        val ids = mutableListOf<String>()
        val texts = mutableListOf<String?>()
        override fun onCharacterId(characterId: String) { ids += characterId }
        override fun onMessageText(messageText: String?) { texts += messageText }
    }

    @Test
    fun pageActionsReachTheBoundGroupModel() {
        val presenter = GroupChatPresenter()
        val listener = GroupListener(pageSink)
        presenter.bindModel(listener)

        presenter.dispatch("com.baidu.newapp.h5.active_group_role_change", """{"characterId":"42"}""")
        // Text that is not JSON gives no character id, so ids stays at the single "42".
        presenter.dispatch("com.baidu.newapp.h5.active_group_role_change", "not json")
        presenter.dispatch("com.baidu.newapp.h5.group_info", """{"groupId":"g1"}""")
        // A null text reaches no callback, while valid text is handed on whole, unparsed.
        presenter.dispatch("com.baidu.newapp.h5.group_info", null)

        assertEquals(listOf("42"), listener.ids)
        assertEquals(listOf<String?>("""{"groupId":"g1"}"""), listener.texts)
        // Every other call goes on to the page's sink unchanged.
        listener.sendMessage("hi")
        assertEquals(listOf("sendMessage[hi]"), forwarded)
    }

    @Test
    fun aSinkThatIsNoGroupListenerLeavesNoModel() {
        val presenter = GroupChatPresenter()
        presenter.bindModel(pageSink)
        assertNull(presenter.model)
        presenter.dispatch("com.baidu.newapp.h5.active_group_role_change", """{"characterId":"42"}""")
        assertEquals(emptyList<String>(), forwarded)
    }
}

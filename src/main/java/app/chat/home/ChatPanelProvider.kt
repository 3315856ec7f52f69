/*
 * Each call delegates to the fragment's createViewState and returns its result.
 */
package app.chat.home

class ChatPanelProvider(
    private val fragment: CharacterListFragment
) : () -> ChatViewState {
    override fun invoke(): ChatViewState {
        return fragment.createViewState()
    }
}

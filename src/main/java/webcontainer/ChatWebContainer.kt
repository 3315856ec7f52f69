/*
 * Declares the chat page container. Only the members without bodies must be implemented; the alias
 * members and the nullable bindModel extension have default bodies that forward to
 * elementSelector, loadUrl or bindModel, so each behaviour is implemented once.
 */
package webcontainer

import android.view.View
import app.chat.ChatLandingBrowserController
import app.chat.ChatLandingListener
import app.lifecycle.LifecycleListener
import browser.container.BrowserContainer
import jsbridge.JsInterface
import landing.presenter.actions.LandingInfo

/**
 * The chat page's web container as the chat presenter drives it: the page's view, what the page is
 * told (the native-to-page actions of [feBridge]) and who hears from it ([setCallback],
 * [setJsInterface]). A lifecycle observer of the chat screen.
 */
interface ChatWebContainer : LifecycleListener {
    fun getView(): View

    fun show()

    fun hide()

    /** Lays the page out again after the space around it changed. */
    fun refreshLayout()

    /** Sends native-to-page actions. */
    fun feBridge(): ChatLandingBrowserController

    /** The host container the page runs in (selection, loading). */
    fun elementSelector(): BrowserContainer

    /** The chat presenters' names for the host container and the calls below. */
    val container: BrowserContainer get() = elementSelector()

    /**
     * Both this and the container property call elementSelector again on each access; nothing is
     * cached here.
     */
    fun getDispatcher(): BrowserContainer = elementSelector()

    fun openUrl(url: String) = loadUrl(url)

    /**
     * updateCharacter and bindCharacter are plain aliases of bindModel and do no check of their
     * own on the model.
     */
    fun updateCharacter(model: LandingInfo) = bindModel(model)

    fun bindCharacter(model: LandingInfo) = bindModel(model)

    /** The group chat presenter's name for [bindModel]: a changed model is shown again. */
    fun refreshModel(model: LandingInfo?) {
        // A null model makes no call at all.
        model?.let { bindModel(it) }
    }

    /** The calling overlay left: the page starts over behind it. */
    fun onCallingHidden()

    fun reload()

    fun loadUrl(url: String)

    /** The character the page chats with. */
    fun bindModel(model: LandingInfo)

    /** Streams a piece of the spoken answer's text to the page ([ext] and [chunkData] JSON). */
    fun sendStreamChunk(text: String, isTheEnd: Boolean, ext: String, chunkData: String?)

    /** Tells the page whether the chat is in voice or text mode. */
    fun sendChatMode()

    fun setCallback(callback: ChatWebCallback?)

    fun setJsInterface(jsInterface: JsInterface?)

    /** Who hears the page's chat actions (ready, ask again, latest message, ...). */
    fun dispatchEvent(event: ChatLandingListener?)

    /** The page said it is ready: it gets the character once that is known too. */
    fun onViewReady()

    /** The page the chat was opened from ("chat_list", "discover_list", ...). */
    fun setSource(src: String)
}

/** The group chat presenter's form of [ChatWebContainer.bindModel]: no model, nothing to show. */
fun ChatWebContainer.bindModel(model: LandingInfo?) {
    // Kotlin picks the member bindModel over this extension whenever the argument is a non-null
    // LandingInfo, so this runs only for a nullable argument, and the inner call resolves to the
    // member rather than back here.
    model?.let { bindModel(it) }
}

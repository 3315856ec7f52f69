/*
 * Implements the page listener by routing each page event to the presenter or one of its
 * controllers, keeping no state of its own. Most events become input-controller calls, one is
 * relayed on the event bus, and the welcome-history event is recorded in WelcomeHistory.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.chat.ChatLandingListener
import app.chat3.WelcomeHistory
import app.discovery2.LastMessageEvent
import app.duplex.log.LogFacade
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.input.InputMode
import org.json.JSONObject

/**
 * The chat page's actions (app.chat.ChatLandingBrowserController2) as the chat screen answers them:
 * the page is ready, the user may ask again, an answer arrived, a tap on the page, and so on.
 */
class ChatLandingPageActions(private val presenter: AbsChatLandingPresenterImpl) : ChatLandingListener {

    /** The page is ready: it gets the character once the character is known. */
    override fun onReady() {
        presenter.getChatView().onViewReady()
    }

    /** The answer is complete: the input may send again. */
    override fun onChatEnableAsk() {
        // All three flags are set together so the input leaves both the sending and the generating
        // state and accepts a new send. onEnableStopButton turns generating back on.
        presenter.getInputController().setSendState(false)
        presenter.getInputController().setGenerating(false)
        presenter.getInputController().setSendEnabled(true)
    }

    /** The page puts a text in the input (type 1: into the voice panel). */
    override fun onSetInputAsk(isVoice: Boolean, text: String) {
        presenter.handleInputText(isVoice, text)
    }

    /** The page asks to send the last message again. */
    override fun onReask() {
        // With nothing sent yet there is nothing to repeat, so the event is dropped.
        val last = presenter.lastSentMessage ?: return
        presenter.handleSendMsg(last, true)
    }

    /** The chat's latest message ({characterId, lastMessage}): the chat list shows it. */
    override fun onUpdateLatestMessage(params: String) {
        // Malformed JSON is dropped quietly, as is a payload whose lastMessage is missing or
        // empty. A missing characterId still posts, with an empty id, since optString then returns
        // an empty string.
        val json = runCatching { JSONObject(params) }.getOrNull() ?: return
        val lastMessage = json.optString("lastMessage")
        if (lastMessage.isNotEmpty()) {
            BdEventBus.getDefault().post(LastMessageEvent(json.optString("characterId"), lastMessage))
        }
    }

    /** A tap on the page's background closes the keyboard. */
    override fun onClickBackground() {
        presenter.getInputController().setInputMode(InputMode.MODE_ENTRY)
    }

    /** The page wants to be seen: the calling overlay goes. */
    override fun onForceShowPage() {
        presenter.hideCalling("forceShowPage", false)
    }

    /** Voice mode failed on the page: back to typing. */
    override fun onVoiceModeError(error: JSONObject?) {
        LogFacade.getLogger().w("ChatLandingPageActions", "voice mode error $error")
        // The error object is only logged; the one recovery step is the presenter's keyboard-input
        // start.
        presenter.onStartKeyboardInput()
    }

    /** An answer is being written: the input shows it may be stopped. */
    override fun onEnableStopButton() {
        presenter.getInputController().setGenerating(true)
    }

    /** The page used the character's welcome from the chat history: it is not offered again. */
    override fun onHistoryWelcomeConsume(characterId: String, content: String) {
        WelcomeHistory.addWelcomeMessage(characterId, content)
    }
}

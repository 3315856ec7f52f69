/*
 * Receives named messages from an H5 page and passes each to a listener callback through one
 * handler object per message name. The constructor fills a name-to-handler map, and dispatch looks
 * up the handler by the exact name and hands it the raw params. Handlers keep a reference to this
 * controller and read its listener only when handling. A listener set or replaced after
 * construction is therefore seen, and messages that arrive while it is null are dropped.
 */
package app.chat

import app.duplex.log.LogFacade

class ChatLandingBrowserController2 {

    lateinit var handlers: MutableMap<String, MessageHandler>
    @JvmField
    var listener: ChatLandingListener? = null

    constructor() {
        handlers = mutableMapOf()
        // Must run after the map is created, since every register call writes into it; handlers
        // get this before construction ends but only store it.
        registerAllHandlers()
    }

    // Routes an H5 message to the handler registered for its action, if any.
    fun dispatch(messageName: String, params: String?) {
        LogFacade.getLogger().d("ChatLandingBrowserController", "chat landing msg receive:$messageName, params: $params")
        // Names with no registered handler are ignored silently.
        handlers[messageName]?.handle(messageName, params)
    }

    fun registerHandler(messageName: String, handler: MessageHandler) {
        // A second registration under the same name replaces the earlier handler.
        handlers[messageName] = handler
    }

    fun registerClickBackgroundHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.click_background", ClickBackgroundHandler(this))
    }

    fun registerChatEnableAskHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.chat_enable_ask", ChatEnableAskHandler(this))
    }

    fun registerEnableStopButtonHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.enable_stop_button", EnableStopButtonHandler(this))
    }

    fun registerForceShowPageHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.force_show_page", ForceShowPageHandler(this))
    }

    fun registerReadyHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.ready", ReadyHandler(this))
    }

    fun registerHistoryWelcomeConsumeHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.history_welcome_consume", HistoryWelcomeConsumeHandler(this))
    }

    fun registerSetInputAskHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.set_input_ask", SetInputAskHandler(this))
    }

    fun registerAllHandlers() {
        registerReadyHandler()
        registerChatEnableAskHandler()
        registerSetInputAskHandler()
        registerReaskHandler()
        registerUpdateLatestMessageHandler()
        registerClickBackgroundHandler()
        registerForceShowPageHandler()
        registerVoiceModeErrorHandler()
        registerEnableStopButtonHandler()
        registerHistoryWelcomeConsumeHandler()
    }

    fun registerReaskHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.reask", ReaskHandler(this))
    }

    fun registerVoiceModeErrorHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.voice_mode_error", VoiceModeErrorHandler(this))
    }

    fun registerUpdateLatestMessageHandler() {
        registerHandler("com.wantalk.xiaoyan.h5.update_latest_message", UpdateLatestMessageHandler(this))
    }

    fun setListener(chatLandingListener: ChatLandingListener?) {
        listener = chatLandingListener
    }
}

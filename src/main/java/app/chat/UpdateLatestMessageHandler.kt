/*
 * Passes the params string to the listener as the latest message without parsing it.
 */
package app.chat

class UpdateLatestMessageHandler : MessageHandler {

    lateinit var controller: ChatLandingBrowserController2
    constructor(controller: ChatLandingBrowserController2) {
        this.controller = controller
    }

    override fun handle(action: String, params: String?) {
        // Null params are dropped.
        params?.let { controller.listener?.onUpdateLatestMessage(it) }
    }
}

/*
 * Forwards a background click reported by the page to the controller's listener, if one is set.
 */
package app.chat

class ClickBackgroundHandler : MessageHandler {

    lateinit var controller: ChatLandingBrowserController2
    constructor(controller: ChatLandingBrowserController2) {
        this.controller = controller
    }

    override fun handle(action: String, params: String?) {
        controller.listener?.onClickBackground()
    }
}

/*
 * Asks the controller's listener to force the page to be shown, doing nothing without a listener.
 */
package app.chat

class ForceShowPageHandler : MessageHandler {

    lateinit var controller: ChatLandingBrowserController2
    constructor(controller: ChatLandingBrowserController2) {
        this.controller = controller
    }

    override fun handle(action: String, params: String?) {
        controller.listener?.onForceShowPage()
    }
}

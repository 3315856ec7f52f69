/*
 * Converts the params with VoiceEventParser and forwards the result to the controller's listener
 * as a voice mode error.
 */
package app.chat

import app.voice.VoiceEventParser

class VoiceModeErrorHandler : MessageHandler {

    lateinit var controller: ChatLandingBrowserController2
    constructor(controller: ChatLandingBrowserController2) {
        this.controller = controller
    }

    override fun handle(action: String, params: String?) {
        // Params go to the parser even when null.
        controller.listener?.onVoiceModeError(VoiceEventParser.parse(params))
    }
}

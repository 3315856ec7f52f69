/*
 * Reads an input type and text from the JSON params and forwards them to the listener.
 */
package app.chat

import org.json.JSONException
import org.json.JSONObject

class SetInputAskHandler : MessageHandler {

    lateinit var controller: ChatLandingBrowserController2
    constructor(controller: ChatLandingBrowserController2) {
        this.controller = controller
    }

    override fun handle(action: String, params: String?) {
        // Null params are skipped, and only JSONException is caught.
        params?.let {
            try {
                val json = JSONObject(it)
                // A type of 1 gives true; any other or missing type gives false, since optInt
                // defaults to 0.
                controller.listener?.onSetInputAsk((json).optInt("type") == 1, json.optString("text"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}

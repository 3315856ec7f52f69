/*
 * Holds mutable settings that ShareConfigParser.toShareModel fills. The constructor takes the
 * on/off switch and the reason; every other field is set afterwards and stays null when the answer
 * lacks it.
 */
package share

import org.json.JSONArray

/**
 * The share settings of a character fetched from the server, completed by the chat page; sharing is
 * off ([shareEnabled] false, the server's reason in [desc]) when the server refuses it.
 */
class ShareModel(var shareEnabled: Boolean = true, var desc: String? = null) {
    var extra: String? = null
    var ubcParams: String? = null
    /**
     * Defaults to true, so create video stays on unless it is set to false.
     */
    var enableCreateVideo: Boolean = true
    /** The keys of the share panel's items the server offers; null: all. */
    var items: JSONArray? = null

    /** The link a share hands on: its address, title, text, picture and effect. */
    var shareUrl: String? = null
    var title: String? = null
    var content: String? = null
    var imageUrl: String? = null
    var effect: String? = null
    /**
     * Null when the answer has no linkData object; its parts may be empty strings but are never
     * null.
     */
    var linkData: LinkData? = null

    /** The app's own parameters of the shared link. */
    class LinkData(val xdata: String?, val sign: String?, val avatar: String?, val code: String?)
}

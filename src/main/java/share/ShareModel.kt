package share

/** The share settings of a character fetched from the server, completed by the chat page. */
class ShareModel {
    var extra: String? = null
    var ubcParams: String? = null
    var enableCreateVideo: Boolean = true
    var items: List<String>? = null
}

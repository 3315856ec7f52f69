package share

/**
 * The share settings of a character fetched from the server, completed by the chat page; sharing is
 * off ([shareEnabled] false, the server's reason in [desc]) when the server refuses it.
 */
class ShareModel(var shareEnabled: Boolean = true, var desc: String? = null) {
    var extra: String? = null
    var ubcParams: String? = null
    var enableCreateVideo: Boolean = true
    var items: List<String>? = null
}

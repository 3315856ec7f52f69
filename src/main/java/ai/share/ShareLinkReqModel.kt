/*
 * Immutable request model for creating a share link, where only source may be null.
 */
package ai.share

data class ShareLinkReqModel(
    val msgIds: String,
    val portrait: String,
    val uname: String,
    val aiName: String,
    val aiAvatar: String,
    val watermark: String,
    val source:String?
)

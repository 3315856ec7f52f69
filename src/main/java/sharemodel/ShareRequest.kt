package sharemodel

/** What a share link is asked for with: the shared messages, who shares, the title, content, watermark and extra. */
data class ShareRequest(
    val msgIds: String,
    val portrait: String,
    val nickname: String,
    val title: String,
    val content: String,
    val watermark: String,
    val ext: String?
)

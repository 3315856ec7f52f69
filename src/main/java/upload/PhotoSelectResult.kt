/*
 * Holds the upload answer's fields as ImageUploader reads them; bosUrl and bosStatus are computed
 * from url and status, so they always match.
 */
package upload

/**
 * The server's answer to a picture upload: the kept picture's [id] and address ([url], also as
 * [bosUrl]), [status] 1 once kept (also as [bosStatus]), the content check's answer [content]
 * ({"code":1} passed, else {"code":0,"content":reason}) and the caller's [ext].
 */
class PhotoSelectResult(
    @JvmField val id: String?,
    @JvmField val url: String?,
    @JvmField val status: Int?,
    @JvmField val content: String?,
    @JvmField val ext: String?
) {
    val bosUrl: String? get() = url
    /**
     * Text form of status, or null when status is null; 1 gives "1".
     */
    val bosStatus: String? get() = status?.toString()
}

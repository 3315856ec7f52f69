/*
 * create gives share type 1 and uses the one title as both the friend title and the moments title;
 * the brief becomes the description.
 */
package app.auth

/** Builds the share of a web page (ShareCallbacksHolder's one instance; the holder's argument is unused). */
class ShareCallbacksImpl(@Suppress("UNUSED_PARAMETER") marker: Any?) {
    fun create(title: String?, brief: String?, cover: String?, link: String?, linkText: String?): AuthParams =
        AuthParams(shareType = 1, title = title, timelineTitle = title, description = brief, cover = cover, link = link, linkText = linkText)
}

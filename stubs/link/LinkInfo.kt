/*
 * Stand-in for the host share SDK's link types: the link a share panel hands to a channel (address,
 * title, text, picture, effect and the app's own parameters) and the channel statistics name.
 */
package link

/** The channel (panel source) a share goes out through, for the SDK's statistics. */
class ChannelInfo(val source: String)

class LinkParams(val xdata: String?, val sign: String?, val avatar: String?, val code: String?)

/** The link a panel shares. */
class LinkInfo(
    val url: String?,
    val title: String?,
    val content: String?,
    val imageUrl: String?,
    val effect: String?,
    val params: LinkParams?
)

object LinkInfoFactory {
    @JvmStatic
    fun create(url: String?, title: String?, content: String?, imageUrl: String?, effect: String?, params: LinkParams?) =
        LinkInfo(url, title, content, imageUrl, effect, params)
}

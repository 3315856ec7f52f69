/*
 * Forwards a video seek-end URL to the adapter's onVideoSeekEnd callback, if one is set.
 */
package app.groupchat.carousel

internal class VideoSeekEndLambda(private val adapter: CarouselAdapter) : Function1<String, Unit> {

    override fun invoke(url: String) {
        adapter.onVideoSeekEnd?.invoke(url)
    }
}

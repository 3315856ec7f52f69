/*
 * Forwards a dynamic image click URL to the adapter's onDynamicUpdate callback, if one is set.
 */
package app.groupchat.carousel

internal class DynamicUpdateLambda(private val adapter: CarouselAdapter) : Function1<String, Unit> {

    override fun invoke(url: String) {
        adapter.onDynamicUpdate?.invoke(url)
    }
}

/*
 * Success handler for a BgRequest. It records bgUrl under characterId in the owner's cache and
 * then prefetches the image, notifying only after the prefetch finishes.
 */
package app.scheme2

/** 请求成功：缓存背景地址并预取图片。 */
internal class LoadBackgroundTask(
    private val owner: CharacterBgStore,
    private val characterId: String,
    private val bgUrl: String,
    private val onLoaded: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        owner.cache[characterId] = bgUrl
        owner.prefetchImage(bgUrl, DismissAndNotifyAction(owner, onLoaded, characterId, bgUrl))
    }
}

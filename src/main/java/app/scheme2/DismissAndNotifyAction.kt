/*
 * Runs after a successful image prefetch. It closes the owner's dialog, invokes the optional
 * callback, and then posts a LandingDataEvent carrying the character id and URL.
 */
package app.scheme2

import com.baidu.searchbox.bdeventbus.BdEventBus
import landing.LandingDataEvent

/** 背景图就绪：关闭 loading、回调并发送 LandingDataEvent。 */
internal class DismissAndNotifyAction(
    private val owner: CharacterBgStore,
    private val onDone: (() -> Unit)?,
    private val characterId: String,
    private val bgUrl: String,
) : () -> Unit {
    override fun invoke() {
        owner.dismissDialog()
        onDone?.invoke()
        BdEventBus.getDefault().post(LandingDataEvent(characterId, bgUrl))
    }
}

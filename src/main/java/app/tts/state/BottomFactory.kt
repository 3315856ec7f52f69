/*
 * Usable as a no-argument function; each call builds a new BottomComponent typed as UiComponent.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.bottom.BottomComponent
import com.baidu.searchbox.feed.detail.arch.UiComponent

/**
 * 底部 工厂函数
 */
object BottomFactory : () -> UiComponent {
    override fun invoke(): UiComponent {
        return BottomComponent()
    }
}

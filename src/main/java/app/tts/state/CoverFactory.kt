/*
 * Usable as a no-argument function; each call builds a new CoverComponent typed as UiComponent.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.cover.CoverComponent
import com.baidu.searchbox.feed.detail.arch.UiComponent

/**
 * 封面 工厂函数
 */
object CoverFactory : () -> UiComponent {
    override fun invoke(): UiComponent {
        return CoverComponent()
    }
}

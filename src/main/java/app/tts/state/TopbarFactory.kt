/*
 * Usable as a no-argument function; each call builds a new TopbarComponent typed as UiComponent.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.topbar.TopbarComponent
import com.baidu.searchbox.feed.detail.arch.UiComponent

/**
 * topbar 工厂函数
 */
object TopbarFactory : () -> UiComponent {
    override fun invoke(): UiComponent {
        return TopbarComponent()
    }
}

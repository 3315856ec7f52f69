/*
 * Usable as a no-argument function; each call builds a new BotComponent typed as UiComponent.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.bot.BotComponent
import com.baidu.searchbox.feed.detail.arch.UiComponent

/**
 * Bot 组件 工厂函数
 */
object BotFactory : () -> UiComponent {
    override fun invoke(): UiComponent {
        return BotComponent()
    }
}

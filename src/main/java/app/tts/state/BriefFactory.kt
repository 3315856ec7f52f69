/*
 * Usable as a no-argument function; each call builds a new BriefComponent typed as UiComponent.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.brief.BriefComponent
import com.baidu.searchbox.feed.detail.arch.UiComponent

/**
 * 简介
 */
object BriefFactory : () -> UiComponent {
    override fun invoke(): UiComponent {
        return BriefComponent()
    }
}

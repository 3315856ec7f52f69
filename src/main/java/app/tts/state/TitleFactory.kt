/*
 * Usable as a no-argument function; each call builds a new TitleComponent typed as UiComponent.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.title.TitleComponent
import com.baidu.searchbox.feed.detail.arch.UiComponent

object TitleFactory : () -> UiComponent {
    override fun invoke(): UiComponent {
        return TitleComponent()
    }
}

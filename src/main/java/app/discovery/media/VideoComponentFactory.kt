/*
 * Callable factory: every invoke constructs a new VideoPlayerComponent from the stored context, so
 * calls never share an instance.
 */
package app.discovery.media

import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import component.ComponentContext

internal class VideoComponentFactory(
    private val componentContext: ComponentContext
) : () -> VideoPlayerComponent {
    override fun invoke(): VideoPlayerComponent =
        VideoPlayerComponent(componentContext)
}

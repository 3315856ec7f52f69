/*
 * Works as a factory callback: each call builds a new VideoPlayerComponent from the stored
 * ComponentContext.
 */
package app.character.component

import component.ComponentContext
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

class VideoPlayerComponentFactory(
    private val context: ComponentContext,
) : () -> VideoPlayerComponent {
    override fun invoke(): VideoPlayerComponent {
        return VideoPlayerComponent(context)
    }
}

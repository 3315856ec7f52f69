/*
 * Returns a new VideoPlayerComponent bound to the host context on each invocation, so calls never
 * share an instance.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import component.ComponentContext

/** 创建视频播放器组件实例 */
class VideoPlayerFactory(private val host: ComponentContext) : () -> VideoPlayerComponent {
    override fun invoke(): VideoPlayerComponent = VideoPlayerComponent(host)
}

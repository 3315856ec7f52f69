/*
 * Exposes the page held in DefaultPage.holder, plus its item and component list, re-read on every
 * access.
 */
package app.tts.state

import com.baidu.searchbox.feed.detail.arch.UiComponent
import plugin.AudioChunkTask

/**
 * 读取共享的 DefaultPage 实例及其内容
 */
class ComponentProvider {

    val item: AudioChunkTask
        get() = component.item

    // 懒加载的共享实例
    val component: DefaultPage
        get() = DefaultPage.holder.value

    /**
     * Nothing is cached here, so each read calls componentList() on the page again.
     */
    val componentList: List<UiComponent>
        get() = component.componentList()

}

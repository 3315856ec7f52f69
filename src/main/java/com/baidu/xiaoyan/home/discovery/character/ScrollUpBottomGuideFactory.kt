/*
 * Builds a new ScrollUpBottomGuideComponent for the host each time it is invoked, with nothing
 * cached between calls.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.guide.bottom.ScrollUpBottomGuideComponent
import component.ComponentContext

/** 作用: 创建 ScrollUpBottomGuideComponent. */
class ScrollUpBottomGuideFactory(
    val host: ComponentContext,
) : Function0<ScrollUpBottomGuideComponent> {
    override fun invoke(): ScrollUpBottomGuideComponent = ScrollUpBottomGuideComponent(host)
}

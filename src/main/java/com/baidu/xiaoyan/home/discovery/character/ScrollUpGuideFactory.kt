/*
 * Returns a new ScrollUpGuideComponent bound to the host context on each invocation, so calls
 * never share an instance.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent
import component.ComponentContext

/** 创建滚动引导组件实例 */
class ScrollUpGuideFactory(private val host: ComponentContext) : () -> ScrollUpGuideComponent {
    override fun invoke(): ScrollUpGuideComponent = ScrollUpGuideComponent(host)
}

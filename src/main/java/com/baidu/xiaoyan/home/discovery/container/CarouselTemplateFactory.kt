/*
 * Each call to this no-argument factory returns a new CarouselCharacterTemplate built from the
 * container's componentContext.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.videoimage.CarouselCharacterTemplate

class CarouselTemplateFactory(private val container: DiscoveryListCG) : Function0<FlowComponentTemplate> {

    override fun invoke(): FlowComponentTemplate {
        return CarouselCharacterTemplate(container.componentContext)
    }
}

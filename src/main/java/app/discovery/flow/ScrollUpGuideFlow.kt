/*
 * Links the entrance button to the scroll-up guide component, so guide state changes, mapped by
 * ScrollUpGuideStateLambda, can update the entrance state.
 */
package app.discovery.flow

import app.livedata.FlowComponent
import livedata.bindFlow
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent

class ScrollUpGuideFlow(val entranceComponent: EntranceBtnComponent, val scrollUpGuideComponent: ScrollUpGuideComponent) : FlowComponent(entranceComponent, scrollUpGuideComponent) {
    fun observeState() {
        entranceComponent.bindFlow(scrollUpGuideComponent).invoke(ScrollUpGuideStateLambda(this))
    }
}

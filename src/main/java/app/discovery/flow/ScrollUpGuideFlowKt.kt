/*
 * Extension entry point that pairs the receiver with a scroll-up guide component and starts
 * observing the guide's state.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent

fun EntranceBtnComponent.bindScrollUpGuide(scrollUpGuideComponent: ScrollUpGuideComponent) {
    ScrollUpGuideFlow(this, scrollUpGuideComponent).observeState()
}

/*
 * Holds scroll-report state for one discovery content component: the last reported position and a
 * drag flag, both read and written by the ScrollReporter it attaches.
 */
package app.discovery.scroll

import com.baidu.xiaoyan.home.discovery.content.DiscoveryContentComponent

/**
 * 发现页卡片滑动埋点上报
 */
class DiscoveryScrollController(val component: DiscoveryContentComponent) {
    var lastVisiblePosition = 0
    var userDragging = false

    fun attachScrollListener() {
        component.recyclerView.addOnScrollListener(ScrollReporter(this))
    }

    fun resetLastVisiblePosition() {
        lastVisiblePosition = 0
    }
}

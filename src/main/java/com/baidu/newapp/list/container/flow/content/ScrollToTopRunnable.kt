/*
 * Scrolls the owner's list to its first item using the stored scrollPosition as the offset, then
 * calls onScrollToTop with 0 if it is set.
 */
package com.baidu.newapp.list.container.flow.content

class ScrollToTopRunnable(
    private val owner: ContentComponent
) : Runnable {
    override fun run() {
        owner.layoutManager.scrollToPositionWithOffset(0, owner.state.value.scrollPosition)
        owner.onScrollToTop?.invoke(0)
    }
}

/*
 * Decides idleness of a carousel state from its data flag and its touch flags.
 */
package app.player.event

/**
 * 轮播是否空闲：数据允许且当前没有拖动、没有触摸屏幕
 */
fun CarouselItemBase2.isIdleCarouselItem(): Boolean {
    // Subtypes not listed here are never idle.
    val touchBehavior = when (this) {
        is ResumeEvent -> touchBehavior
        is VerticalSelectedEvent -> touchBehavior
        is HorizontalSelected -> touchBehavior
        else -> return false
    }
    return data.allPlayed && !touchBehavior.hasDrag && !touchBehavior.isTouchingScreen
}

/*
 * Reacts to touches on the carousel by calling dispatchPlayState on the component, passing true on
 * press and false on release or cancel.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import android.view.MotionEvent
import android.view.View

/**
 * 轮播图触摸事件：按下时传入 true，抬起或取消时传入 false，抬起时触发回调
 */
class TouchStateListener(private val component: GroupChatCarouselCharacterComponent) :
    (View?, MotionEvent) -> Unit {
    override fun invoke(view: View?, event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                component.dispatchPlayState(true)
            }

            MotionEvent.ACTION_UP -> {
                component.dispatchPlayState(false)
                component.callback()
            }

            // A cancelled gesture resets the state but skips the callback; other actions, such as
            // moves, fall through untouched.
            MotionEvent.ACTION_CANCEL -> {
                component.dispatchPlayState(false)
            }
        }
    }
}

/*
 * Returns a copy of the state with status 3, while every other field keeps its value.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.WelcomeMessagePopupState

internal object ShowPopupStateMapper {
    fun transform(state: WelcomeMessagePopupState): WelcomeMessagePopupState {
        return state.copy(status = 3)
    }
}

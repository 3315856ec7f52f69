/*
 * Applies SelfStateMapper to adoreState through flowSelfES, then runs the component's onAdore
 * callback.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import app.flow.model.flowSelfES

class NotifyAdoreChanged(private val component: AdoreComponent) : suspend () -> Unit {

    override suspend fun invoke() {
        component.adoreState.flowSelfES(SelfStateMapper)
        component.onAdore.invoke()
    }
}

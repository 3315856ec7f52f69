/*
 * Function object that ignores its FlowScope argument and returns owner.listValue.select(4).
 */
package com.baidu.newapp.list.container.flow.container

import wg.FlowScope

internal class SelfStateFourLambda(private val owner: FlowListCG) :
    (FlowScope) -> FlowScope {
    override operator fun invoke(it: FlowScope): FlowScope {
        return owner.listValue.select(4)
    }
}

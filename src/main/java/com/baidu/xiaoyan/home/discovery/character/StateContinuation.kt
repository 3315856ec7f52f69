/*
 * Holds suspended state for requestRecordPermission and re-enters that method on resume, and the
 * suppressions let this class extend the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.baidu.xiaoyan.home.discovery.character

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** requestRecordPermission 的挂起状态; 恢复时带着结果重新进入该方法. */
class StateContinuation(
    val group: BaseCharacterComponentGroup,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var savedState: Any? = null
    var savedData: Any? = null
    var savedFlagA = false
    var savedFlagB = false
    var result: Any? = null
    var labelBits = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // 标记为从挂起处恢复
        labelBits = labelBits or Int.MIN_VALUE
        // The re-entry call passes no values besides this continuation, so the state for the
        // resumed run travels in the fields above.
        return group.requestRecordPermission(null, false, null, false, this)
    }
}

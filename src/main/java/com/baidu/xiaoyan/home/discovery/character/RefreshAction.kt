/*
 * When invoked, this records a role-card show and then opens the character profile for the stored
 * group. A non-null result from the static interceptor skips both steps. ViewGroupProvider
 * attaches this as the container's throttled click action.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.Interceptable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class RefreshAction(
    @JvmField var group: BaseCharacterComponentGroup
) : Lambda<Unit>(0), Function0<Unit> {

    @Transient
    @JvmField
    var `$fh`: FieldHolder? = null

    override fun invoke() {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The show is tracked before the profile opens, so it is recorded even if opening
            // fails.
            group.trackRoleCardShow()
            group.openCharacterProfile()
        }
    }

    companion object {
        @JvmField
        var `$ic`: Interceptable? = null
    }
}

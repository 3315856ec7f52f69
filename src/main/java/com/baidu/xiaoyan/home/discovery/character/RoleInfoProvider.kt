/*
 * RoleInfoComponent is built from the stored ComponentContext whenever this is invoked as a
 * zero-argument function. If the static interceptor returns a result, its objValue is cast and
 * returned instead.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.Interceptable
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent
import component.ComponentContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class RoleInfoProvider(
    @JvmField var state: ComponentContext
) : Lambda<RoleInfoComponent>(0), Function0<RoleInfoComponent> {

    @Transient
    @JvmField
    var `$fh`: FieldHolder? = null

    override fun invoke(): RoleInfoComponent {
        val interceptable = `$ic`
        // A Titan patch may supply the result instead
        val invokeV = interceptable?.invokeV(1048576, this)
        if (invokeV == null) {
            // The result is not cached, so each invocation creates a separate component that
            // shares the same context.
            return RoleInfoComponent(state)
        }
        return invokeV.objValue as RoleInfoComponent
    }

    companion object {
        @JvmField
        var `$ic`: Interceptable? = null
    }
}

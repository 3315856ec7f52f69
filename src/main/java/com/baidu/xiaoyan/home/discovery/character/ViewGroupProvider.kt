/*
 * This finds the character group container under the group's root view, wires a throttled click
 * that runs RefreshAction for the same group, and returns the container. A non-null result from
 * the static interceptor skips both the lookup and the click wiring.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.view.ViewGroup
import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.Interceptable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import ui.throttleClick

class ViewGroupProvider(
    @JvmField var group: BaseCharacterComponentGroup
) : Lambda<ViewGroup>(0), Function0<ViewGroup> {

    @Transient
    @JvmField
    var `$fh`: FieldHolder? = null

    override fun invoke(): ViewGroup {
        val interceptable = `$ic`
        // A Titan patch may supply the result instead
        val invokeV = interceptable?.invokeV(1048576, this)
        if (invokeV == null) {
            val viewGroup: ViewGroup = group.getRootView().findViewById(R.id.character_group_view)
            // The click handler is attached before the container is returned, so callers get a
            // view that already responds to taps. Each invocation binds a new RefreshAction to
            // this group.
            viewGroup.throttleClick(action = RefreshAction(group))
            return viewGroup
        }
        return invokeV.objValue as ViewGroup
    }

    companion object {
        @JvmField
        var `$ic`: Interceptable? = null
    }
}

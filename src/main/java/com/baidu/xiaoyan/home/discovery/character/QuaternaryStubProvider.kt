/*
 * When invoked, this looks up the quaternary ComponentViewStub under the group's root view and
 * returns it, which may be null. A non-null result from the static interceptor replaces the
 * lookup.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.Interceptable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class QuaternaryStubProvider(
    @JvmField var group: BaseCharacterComponentGroup
) : Lambda<ComponentViewStub?>(0), Function0<ComponentViewStub?> {

    @Transient
    @JvmField
    var `$fh`: FieldHolder? = null

    override fun invoke(): ComponentViewStub? {
        val interceptable = `$ic`
        // A Titan patch may supply the result instead
        val invokeV = interceptable?.invokeV(1048576, this)
        if (invokeV == null) {
            // The root view is fetched from the group on every call, so the search always covers
            // the group's current root and not one captured earlier.
            return group.getRootView().findViewById(R.id.quaternary_component_stub)
        }
        return invokeV.objValue as ComponentViewStub?
    }

    companion object {
        @JvmField
        var `$ic`: Interceptable? = null
    }
}

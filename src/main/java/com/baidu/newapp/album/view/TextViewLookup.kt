/*
 * Looks up the TextView with id tv_album_view inside a held AlbumFloatView each time it is
 * invoked, as a zero-argument function. Both the constructor and invoke first ask the shared
 * static interceptable whether to take over, and skip their normal body if it does.
 */
package com.baidu.newapp.album.view

import android.widget.TextView

import com.wantalk.xiaoyan.R
import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.InitContext
import com.baidu.titan.sdk.runtime.InterceptResult
import com.baidu.titan.sdk.runtime.Interceptable
import com.baidu.titan.sdk.runtime.TitanRuntime

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class TextViewLookup(view: AlbumFloatView) : Lambda<TextView>(0), Function0<TextView> {
    @Transient
    @JvmField
    var `$fh`: FieldHolder? = null

    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var view: AlbumFloatView

    companion object {
        @JvmField
        var `$ic`: Interceptable? = null
    }

    init {
        // A Titan hotfix may take over construction; the field is then left to the patch.
        val interceptable = `$ic`
        var intercepted = false
        if (interceptable != null) {
            val context: InitContext = TitanRuntime.newInitContext()
            context.initArgs = arrayOf<Any?>(view)
            interceptable.invokeUnInit(65536, context)
            val flag = context.flag
            // Only a set lowest flag bit hands the constructor body to the interceptable.
            if (flag and 1 != 0) {
                context.thisArg = this
                interceptable.invokeInitBody(65536, context)
                intercepted = true
            }
        }
        if (!intercepted) {
            this.view = view
        }
    }

    override fun invoke(): TextView {
        val interceptable = `$ic`
        if (interceptable != null) {
            val result: InterceptResult? = interceptable.invokeV(1048576, this)
            // A null result means the call was not handled, so the normal lookup runs.
            if (result != null) {
                return result.objValue as TextView
            }
        }
        // Nothing is cached, so every invoke searches the view tree again.
        return view.findViewById(R.id.tv_album_view)
    }
}

/*
 * Builds a fresh DebugJni on every call, so no instance is shared.
 */
package com.baidu.newapp.debug

import com.baidu.newapp.debug.test.DebugJni

object DebugJniFactory : Function0<DebugJni> {
    override fun invoke(): DebugJni {
        return DebugJni()
    }
}

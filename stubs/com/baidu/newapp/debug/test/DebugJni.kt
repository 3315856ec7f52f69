/*
 * Stand-in for the app's debug native library (com.baidu.newapp.debug.test.DebugJni over a .so built
 * for devices only): it loads no native code and says so.
 */
package com.baidu.newapp.debug.test

class DebugJni {
    /** What the native library answers; the stand-in has none. */
    fun describe(): String = "debug jni: no native library on this machine"
}

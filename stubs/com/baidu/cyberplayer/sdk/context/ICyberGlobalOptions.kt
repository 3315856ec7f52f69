/*
 * Stand-in for the media kernel's global options (com.baidu.cyberplayer.sdk.context), which the app
 * supplies.
 */
package com.baidu.cyberplayer.sdk.context

interface ICyberGlobalOptions {
    fun getClientId(): String

    fun getAllSid(): String?

    fun getCrashPadInstallType(): Int

    fun getDownloadCoreServer(): String?

    fun getPcdnType(): Int
}

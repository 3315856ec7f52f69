/*
 * Stand-in for the media kernel's context (com.baidu.cyberplayer.sdk.context): what the app hands the
 * kernel (its context and global options).
 */
package com.baidu.cyberplayer.sdk.context

import android.content.Context

abstract class DuMediaContextDef {
    abstract fun getAppContext(): Context

    abstract fun getCyberGlobalOptions(): ICyberGlobalOptions
}

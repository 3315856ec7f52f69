/*
 * Launcher entry with the fixed priority 94 whose share setup only hands the context to
 * ShareRuntimeInit.
 */
package app.share.voicechat

import android.content.Context
import app.overlay.ShareLauncherApi
import camera.album.bridge.ShareRuntimeInit

class ShareLauncher : ShareLauncherApi {
    override fun getPriority(): Int = 94

    override fun initShare(context: Context) {
        ShareRuntimeInit.init(context)
    }
}

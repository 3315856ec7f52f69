/*
 * Decides lazily whether unzipping is disabled on this device and caches the answer. The first
 * read of isUnzipDisabled runs updateUnzipDisabled, which checks low-end status and an OS version
 * floor and model blacklist from CalsaDexManager.
 */
package app.bos.res

import android.os.Build
import app.support.compareVersions
import appcontext.AppContextHolder
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.searchbox.bdeventbus.BdEventBus
import config.ShareEvent
import device.DeviceCheck

object UnzipCompatGate {

    /**
     * Null means not yet evaluated; ShareEvent re-checks only after a first result exists.
     */
    private var unzipDisabled: Boolean? = null

    init {
        // 收到 ShareEvent 时，若已判定过则重新判定
        BdEventBus.getDefault().register(this, ShareEvent::class.java, 1) { _ ->
            if (unzipDisabled != null) {
                updateUnzipDisabled()
            }
        }
    }

    fun updateUnzipDisabled() {
        // Reset to false first, so each failing check below can only switch it to true.
        unzipDisabled = false
        val context = AppContextHolder.getAppContext()
        if (DeviceUtils.isLowEndDevice(context)) {
            if (!DeviceCheck.check()) {
                unzipDisabled = true
            }
        }
        val curSystemVersion = Build.VERSION.RELEASE
        val beginOsVersion = CalsaDexManager.getRobotPhoneBlackList().androidBeginOSVersion
        val blackDeviceModel = CalsaDexManager.getRobotPhoneBlackList().androidBlackDeviceModel
        val model = Build.MODEL
        val versionOk = compareVersions(curSystemVersion, beginOsVersion)
        // A null blacklist counts as not listed.
        val inBlackList = blackDeviceModel?.contains(model) == true
        if (!versionOk || inBlackList) {
            unzipDisabled = true
        }
    }

    val isUnzipDisabled: Boolean
        get() {
            if (unzipDisabled == null) {
                updateUnzipDisabled()
            }
            return unzipDisabled ?: false
        }
}

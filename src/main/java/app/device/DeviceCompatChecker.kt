/*
 * Decides whether this device is unsupported from the blacklist's starting OS version and its
 * device-model list, and caches the answer in a companion-level field shared by all instances. The
 * ConfigStore callback is registered once, when the companion initializes, and re-evaluates only
 * after a first evaluation.
 */
package app.device

import android.os.Build
import config.ConfigStore
import app.support.compareVersions

class DeviceCompatChecker {

    fun evaluate() {
        // If a later step throws, the result stays false, so isUnsupported will not retry.
        cachedResult = false
        val osVer = Build.VERSION.RELEASE
        // Each call re-reads and re-parses the blacklist JSON.
        val blockedVersion = AppConfig2.getPhoneBlackList().androidBeginOSVersion
        val devices = AppConfig2.getPhoneBlackList().androidBlackDeviceModel
        val model = Build.MODEL
        // Unsupported if compareVersions returns false OR device model is in blocked list
        val unsupported = !compareVersions(osVer, blockedVersion) || devices?.contains(model) == true
        cachedResult = unsupported
    }

    fun isUnsupported(): Boolean {
        if (cachedResult == null) {
            evaluate()
        }
        return cachedResult ?: false
    }

    companion object {
        private var cachedResult: Boolean? = null
        val instance = DeviceCompatChecker()
        init {
            ConfigStore.addCallback {
                // Config changes before the first query trigger nothing, because evaluation is
                // deferred until isUnsupported is called.
                if (cachedResult != null) {
                    instance.evaluate()
                }
            }
        }
    }
}

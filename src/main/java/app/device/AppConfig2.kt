/*
 * Keeps app-wide settings in one singleton: lazily created key-value stores, URL strings built
 * once from the server host, a channel code, and a phone blacklist read from ConfigStore.
 * getPhoneBlackList parses the stored JSON again on every call, and isDeviceUnsupported passes its
 * question to DeviceCompatChecker's shared instance.
 */
package app.device

import app.config.ServerHostConfig
import config.ConfigStore
import kvstore.KvStoreProvider
import com.baidu.xiaoyan.chat.landing.download.RobotPhoneBlackListModel
import com.google.gson.Gson

object AppConfig2 {
    val api by lazy { KvStoreProvider.get("") }
    val kapi by lazy { KvStoreProvider.get("") }
    val reqHeaders by lazy { KvStoreProvider.get("") }

    val blvHttpApi by lazy { KvStoreProvider.get("") }

    var isDebug: Boolean = true

    /**
     * The host is read once, when the object is first used, so later host changes reach these URLs
     * only if they are reassigned.
     */
    var baseUrl: String = "${ServerHostConfig.getServerHost()}${""}"


    var publicUrl: String = "${ServerHostConfig.getServerHost()}/bos/public/"


    var downloadUrl: String = "${ServerHostConfig.getServerHost()}/bos/download/"

    var channelCode: String = "35"


    /**
     * A null or empty value, or JSON that Gson fails to parse, yields a default-constructed model.
     */
    fun getPhoneBlackList(): RobotPhoneBlackListModel {
        val phoneBlackSerial = ConfigStore.getValue("robot", "phoneBlackList")
        var model = RobotPhoneBlackListModel()
        try {
            if (!phoneBlackSerial.isNullOrEmpty()) {
                model = Gson().fromJson(phoneBlackSerial, RobotPhoneBlackListModel::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return model
    }

    fun isDeviceUnsupported(): Boolean = DeviceCompatChecker.instance.isUnsupported()


    /**
     * Created eagerly at object initialization, unlike the lazy stores above.
     */
    val phoneBlackListStore = KvStoreProvider.get("phoneBlackList")
}

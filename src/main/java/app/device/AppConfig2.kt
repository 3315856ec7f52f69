package app.device

import app.builder.DcsTtsTask
import app.overlay.ResConfig
import app.storage.KvStoreFactory
import app.util.FileUtils
import com.baidu.xiaoyan.chat.landing.download.RobotPhoneBlackListModel
import com.google.gson.Gson

object AppConfig2 {
    val api by lazy { KvStoreFactory.create("") }
    val kapi by lazy { KvStoreFactory.create("") }
    val reqHeaders by lazy { KvStoreFactory.create("") }

    val blvHttpApi by lazy { KvStoreFactory.create("") }

    var isDebug: Boolean = true

    var baseUrl: String = "${FileUtils.getHost()}${""}"


    var publicUrl: String = "${FileUtils.getHost()}/bos/public/"


    var downloadUrl: String = "${FileUtils.getHost()}/bos/download/"

    var channelCode: String = "35"


    fun getPhoneBlackList(): RobotPhoneBlackListModel {
        val phoneBlackSerial = ResConfig.Holder.get().getValue("robot", "phoneBlackList")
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


    val phoneBlackListStore = DcsTtsTask()
}

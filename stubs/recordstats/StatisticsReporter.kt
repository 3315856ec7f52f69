/*
 * Stand-in for the host voice-record SDK's statistics (recordstats): each event goes to the app's
 * statistics service under the record flow's event id.
 */
package recordstats

import com.baidu.ubc.UBCManager
import org.json.JSONObject

object StatisticsReporter {
    const val EVENT_ID = "record"

    @JvmStatic
    fun report(type: String, statusCode: String = "", value: String = "", costTime: Long = 0L) {
        UBCManager.getInstance()?.onEvent(EVENT_ID, JSONObject()
            .put("type", type).put("status", statusCode).put("value", value).put("cost", costTime))
    }
}

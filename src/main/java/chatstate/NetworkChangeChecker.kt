/*
 * True only when the page reports connected and the device's own check agrees; a missing connected
 * field counts as false.
 */
package chatstate

import appcontext.AppContextHolder
import com.baidu.android.util.connect.NetWorkUtils
import org.json.JSONObject

/** Whether the page's network change is the network coming back ({"connected": true} while the device is online). */
object NetworkChangeChecker {
    fun check(state: JSONObject): Boolean =
        state.optBoolean("connected") && NetWorkUtils.isConnected(AppContextHolder.getAppContext())
}

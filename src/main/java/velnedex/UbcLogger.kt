/*
 * Forwards an event name and JSON payload to the UBCManager service obtained from ServiceManager.
 */
package velnedex

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager
import org.json.JSONObject

fun sendUbcEvent(event: String?, value: JSONObject) {
    val ubcManager =
        ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager
    ubcManager.onEvent(event, value)
}

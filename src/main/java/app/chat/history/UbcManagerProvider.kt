/*
 * Supplies the UBCManager service by looking it up from ServiceManager on every invocation.
 */
package app.chat.history

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager

object UbcManagerProvider : () -> UBCManager {
    override fun invoke(): UBCManager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager
}

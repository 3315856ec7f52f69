/*
 * This function object fetches the UBC manager from the service registry. RoleCardTracker uses it
 * as a lazy initializer.
 */
package app.rolecard

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager

/**
 * 提供 UBC 服务管理器
 */
object UbcManagerProvider : () -> UBCManager {
    override fun invoke(): UBCManager {
        return ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager
    }
}

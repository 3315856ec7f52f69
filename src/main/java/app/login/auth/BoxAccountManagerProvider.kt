/*
 * Fetches BoxAccountManager from ServiceManager by its service reference on each call, casting the
 * returned service.
 */
package app.login.auth

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

internal object BoxAccountManagerProvider : () -> BoxAccountManager {

    override fun invoke(): BoxAccountManager {
        return ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager
    }
}

/*
 * Looks up the account manager from the service registry on every call; the result may be null.
 */
package app.account

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

object AccountManagerProvider : () -> BoxAccountManager? {
    override fun invoke(): BoxAccountManager? {
        return ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE)
    }
}

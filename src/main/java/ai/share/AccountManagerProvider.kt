/*
 * Fetches the account manager from the service registry on every invocation, so callers treat it
 * as a nullable function.
 */
package ai.share

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

object AccountManagerProvider : () -> BoxAccountManager? {
    override fun invoke(): BoxAccountManager? {
        val accountManager =
            (ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager?)
        return accountManager
    }
}

package app.chat.history

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

object AccountManagerProvider : () -> BoxAccountManager {
    override fun invoke(): BoxAccountManager {
        // Unchecked cast: throws if the registered service is not a BoxAccountManager.
        return ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager
    }
}

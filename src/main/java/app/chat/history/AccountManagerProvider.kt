package app.chat.history

import com.baidu.android.app.account.BoxSapiAccountManager
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

object AccountManagerProvider : () ->  BoxSapiAccountManager {
    override fun invoke(): BoxSapiAccountManager {
        // Unchecked cast: throws if the registered service is not a BoxSapiAccountManager.
        return ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxSapiAccountManager
    }
}

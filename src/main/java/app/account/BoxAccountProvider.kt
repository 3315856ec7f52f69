/*
 * Lazily looks up the account manager service on first access and shares it, possibly null, within
 * this package.
 */
package app.account

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

/**
 * 账号管理服务，首次使用时获取
 */
internal val boxAccountManager: BoxAccountManager? by lazy {
    ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager?
}

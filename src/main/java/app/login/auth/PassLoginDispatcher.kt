/*
 * Handles the passlogin scheme by turning its username and password parameters into a login page
 * URL and starting a combined login through the account service. The caller's handler is wrapped
 * in LoginCallback for the login outcome. invoke also returns an immediate result code 0 through
 * UnitedSchemeUtility. The companion helpers send a numeric code back under the passlogin callback
 * name.
 */
package app.login.auth

import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import runtime.AppContextHolder
import java.net.URLEncoder

/**
 * 处理通过passlogin://触发的登录回调
 */
class PassLoginDispatcher : UnitedSchemeBaseDispatcher() {
    @JvmField
    var dataMap: HashMap<Any?, Any?> = HashMap()

    companion object {
        @JvmStatic
        fun callbackPassLogin(handler: CallbackHandler?, code: Int) {
            // The code goes out as its decimal string, so 0 becomes "0". A null handler skips the
            // call.
            handler?.handleSchemeDispatchCallback("passlogin", "$code")
        }

        @JvmStatic
        fun startLogin(handler: CallbackHandler?, code: Int) {
            callbackPassLogin(handler, code)
        }

    }

    override fun dispatch(context: Context?, entity: UnitedSchemeEntity?): Boolean {
        return super.dispatch(context, entity)
    }

    override fun getDispatcherName(): String {
        return "passlogin"
    }

    override fun getSubDispatcher(s: String?): Class<out UnitedSchemeBaseDispatcher>? {
        // Returns null for every action name s, so no sub-dispatcher is offered.
        return null
    }

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, callbackHandler: CallbackHandler?): Boolean {
        // The cast is unchecked. A null entity or null params leaves map null.
        val map = entity?.params as HashMap<String, String>?
        val builder = LoginParams.Builder()
        val loginParams = builder.build()
        loginParams.b = 21

        val accountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager

        // The first %s takes the encoded username and the second the password. A missing value
        // yields null, which String.format writes as the text "null".
        var targetUrl: String = "https://login-service.example:8090/autologin/main.html?user=%s&password=%s&business=megep&osName=android"
        // 账号和密码编码后再拼入URL，避免特殊字符破坏参数
        var h5Url = String.format(
            targetUrl,
            map?.get("username")?.let { URLEncoder.encode(it, "UTF-8") },
            map?.get("password")?.let { URLEncoder.encode(it, "UTF-8") }
        )
        loginParams.A = h5Url

        // The login outcome reaches callbackHandler only through LoginCallback.
        accountManager.combineLogin(
            AppContextHolder.getAppContext(),
            loginParams,
            2,
            LoginCallback(callbackHandler)
        )

        // This result is set as soon as combineLogin returns, whatever the login outcome.
        // Returning true marks the scheme as handled.
        entity?.result = UnitedSchemeUtility.callCallback(callbackHandler, entity, 0);
        return true;
    }

}

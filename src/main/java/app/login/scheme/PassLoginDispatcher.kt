/*
 * Handles the "passlogin" scheme by reading a username and password from the scheme entity's
 * params and building LoginParams whose combined login URL carries both values. It then asks the
 * BoxAccountManager service to run combineLogin, with an AuthErrorRunnable wrapping the caller's
 * callback handler. The scheme callback is answered with code 0 without waiting on any login
 * outcome. The companion helpers send a login type back under the same "passlogin" name.
 */
package app.login.scheme

import android.content.Context
import android.net.Uri
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import appcontext.AppContextHolder

/**
 * united scheme dispatcher "passlogin"
 *
 * <p>根据参数登录Dispatcher
 */
class PassLoginDispatcher : UnitedSchemeBaseDispatcher() {

    var paramsMap = HashMap<Any?, Any?>()

    override fun dispatch(context: Context?, entity: UnitedSchemeEntity?): Boolean {
        return super.dispatch(context, entity)
    }

    /**
     * The companion's callback uses this same name, so the two strings must stay equal.
     */
    override fun getDispatcherName(): String {
        return "passlogin"
    }

    /**
     * With no sub-dispatcher, no nested action names are routed.
     */
    override fun getSubDispatcher(name: String?): Class<*>? {
        return null
    }

    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler?
    ): Boolean {
        //解析参数
        val params = entity?.getParams()

        // Uri.encode percent-escapes each value so it cannot break the query, so a password "a&b"
        // is sent as "a%26b".
        val client = LoginParams.Builder().build().apply {
            this.loginSource = 21
            // 用 scheme 参数中的用户名和密码拼出联合登录地址
            this.combineLoginUrl = String.format(
                "https://autologin-core.example" +
                        ":8090/autologin/main.html?user=%s&password=%s&business=megep&osName=android",
                Uri.encode(params?.get("username") as String?),
                Uri.encode(params?.get("password") as String?)
            )
        }
        // A null service makes this non-null cast throw.
        val boxAccountManager =
            ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager
        // The application context is used instead of the caller's context.
        boxAccountManager.combineLogin(
            AppContextHolder.getAppContext(), client, 2,
            AuthErrorRunnable(callbackHandler)
        )

        // This reports 0 whatever combineLogin later does, and a null entity gets no callback.
        if (entity != null) {
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler,
                entity,
                0
            )
        }

        return true
    }

    companion object {

        /**
         * 登录通知
         */
        @JvmStatic
        fun sendLoginCallback(callbackHandler: CallbackHandler?, loginType: Int) {
            // A null handler makes this a no-op, and loginType goes out as its decimal string, so
            // 1 becomes "1".
            callbackHandler?.run {
                handleSchemeDispatchCallback(
                    "passlogin",
                    loginType.toString())
            }
        }

        /**
         * 登录归来
         */
        @JvmStatic
        fun notifyLoginResult(callbackHandler: CallbackHandler?, loginType: Int) {
            sendLoginCallback(callbackHandler, loginType)
        }
    }
}

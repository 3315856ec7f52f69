/*
 * Launch-chain step that makes sure a user is logged in before the chain continues. It succeeds at
 * once when the chat config already reports a login; otherwise it shows the login screen directly
 * and waits for its outcome. That outcome becomes a node success, or a failure with code -1.
 */
package app.launch

import android.app.Activity
import android.content.Context

import app.launch2.LaunchNode
import app.login.awaitLoginShown

import result.LoginResult

import noderesult.NodeResults

import account.ConnectionMonitor

import app.duplex.log.LogFacade

class FullScreenLoginPageNode : LaunchNode() {

    override suspend fun launch(context: Context, input: Any?): LoginResult<*> {
        LogFacade.getLogger().d("AppLaunchChain-FullScreenLoginPageNode", "handleNode")
        if(ConnectionMonitor.instance.chatConfig().isLoggedIn) {
            LogFacade.getLogger().d("AppLaunchChain-FullScreenLoginPageNode", "hasLogin")
            return NodeResults.success<Any>()
        }
        val result = awaitLoginShown(context, backToLastPage = false, loginDirect = true)
        val loginResult = if (result is LoginResult.LoginSuccess<*>) {
            // A successful login carries the activity that showed the login page; it becomes
            // curContext, and its payload is swapped for Unit so only the success flag is checked.
            val activity = result.value as Activity
            curContext = activity
            LoginResult.LoginSuccess(Unit)
        } else {
            result
        }
        return if(loginResult.isSuccess) {
            LogFacade.getLogger().d("AppLaunchChain-FullScreenLoginPageNode", "isLogin success")
            NodeResults.success<Any>()
        } else {
            LogFacade.getLogger().d("AppLaunchChain-FullScreenLoginPageNode", "isLogin failed")
            NodeResults.failure<Any>(-1)
        }
    }
}

/*
 * Launch-chain step that asks the page launcher to re-login with the context and bundle given at
 * construction, finishes the launch context if it is an activity, and always reports success.
 */
package app.launch

import android.app.Activity
import android.content.Context
import android.os.Bundle

import app.launch2.LaunchNode

import result.LoginResult

import noderesult.NodeResults

import pagelauncher.PageLauncherHolder

import app.duplex.log.LogFacade

class MainPageReLoginNode(private val context: Context, private val params: Bundle) : LaunchNode() {

    override suspend fun launch(context: Context, input: Any?): LoginResult<*> {
        LogFacade.getLogger().d("AppLaunchChain-MainPageReLoginNode", "handleNode")
        // this.context is the constructor's context, not the launch parameter.
        PageLauncherHolder.instance.launcher().reLogin(this.context, params)
        (context as? Activity)?.let {
            it.finish()
        }
        return NodeResults.success<Any>();
    }
}

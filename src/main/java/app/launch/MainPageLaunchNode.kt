/*
 * Launch-chain step that opens the main page with the chosen tab and suspends until the launcher
 * reports the created main activity. That activity becomes curContext and is returned as the
 * node's ready value. A context that is not an activity skips the step.
 */
package app.launch

import android.app.Activity
import android.content.Context

import app.launch2.LaunchNode

import result.LoginResult

import noderesult.NodeResults

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import pagelauncher.PageLauncherHolder
import pagelauncher.PageLauncherOpener

import experiment.TabExperiment

import app.duplex.log.LogFacade

class MainPageLaunchNode : LaunchNode() {

    override suspend fun launch(context: Context, input: Any?): LoginResult<*> {
        LogFacade.getLogger().d("AppLaunchChain-MainPageLaunchNode", "handleNode")
        if (context !is Activity) {
            return NodeResults.skip<Any>()
        }
        val launcher = PageLauncherHolder.instance.launcher()
        // The coroutine resumes only from the listener below, so if no main activity is ever
        // reported the node stays suspended until cancelled.
        return suspendCancellableCoroutine { continuation ->
            PageLauncherOpener.open(
                launcher,
                context,
                currentTab = "current_tab" to (if (TabExperiment.instance.isCommonTab()) "common" else "discover")
            )
            // The listener is registered after open is called, under the same key that is
            // unregistered below.
            launcher.register("AppLaunchChain-MainPageLaunchNode") { mainActivity ->
                LogFacade.getLogger().d("AppLaunchChain-MainPageLaunchNode", "registerCreateListener $mainActivity")
                curContext = mainActivity
                continuation.resume(NodeResults.ready<Activity>(mainActivity))
                // Removing the listener stops a later creation from resuming the already-resumed
                // continuation, which would throw.
                launcher.unregister("AppLaunchChain-MainPageLaunchNode")
            }
        }
    }
}

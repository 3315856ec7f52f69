/*
 * Decides whether this step runs for the given context: it skips any non-Activity, and skips when
 * the foreground provider's pair has true as its first value.
 */
package app.launch

import android.app.Activity
import android.content.Context
import app.launch2.LaunchNode
import foreground.AppForegroundProvider
import app.duplex.log.LogFacade
import noderesult.NodeResults

class UserAttributeNode : LaunchNode() {
    private val TAG = "AppLaunchChain-UserAttributeNode"
    override suspend fun launch(context: Context, input: Any?): Any {
        LogFacade.getLogger().d(TAG, "handleNode")
        if (context !is Activity) return NodeResults.skip<Any>()
       return AppForegroundProvider.getInstance().queryActivityState(context).let { pair ->
         if (pair.first) {
             NodeResults.skip<Any>()
         } else {
             // Before proceeding, a non-null second value replaces the inherited curContext; null
             // leaves curContext unchanged.
             pair.second?.let {
                 curContext = it
             }
             NodeResults.proceed()
            }
        }
    }
}

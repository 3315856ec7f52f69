package app.launch

import android.app.Activity
import android.content.Context
import app.launch2.LaunchNode
import foreground.AppForegroundProvider
import logging.Logger3
import noderesult.NodeResults

class UserAttributeNode : LaunchNode() {
    private val TAG = "AppLaunchChain-UserAttributeNode"
    override suspend fun launch(context: Context, arg: Any?): Any {
        Logger3.getInstance().d(TAG, "handleNode")
        // Only Activity contexts are checked; any other context skips this node.
        if (context !is Activity) return NodeResults.skip()
       return AppForegroundProvider.getInstance().queryActivityState(context).let { pair ->
         if (pair.first) {
             NodeResults.skip()
         } else {
             // A null second value still proceeds, leaving the current context unchanged.
             pair.second?.let {
                 setCurContext(it)
             }
             NodeResults.proceed()
            }
        }
    }
}

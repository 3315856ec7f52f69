/*
 * Host-side operations a panel calls: start a page from a context, close itself, and apply a
 * transition to a BaseActivity.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import com.baidu.newapp.appframework.BaseActivity

/** How a panel module opens the app's pages and closes itself. */
interface PanelNavigator {
    fun launchIntent(context: Context, intent: Intent)

    fun onClose(context: Context)

    fun applyPageTransition(activity: BaseActivity)
}

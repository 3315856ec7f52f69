/*
 * Starts the home activity, reusing one that is already open, and can close the calling page.
 */
package app.mode

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.baidu.android.util.android.ActivityUtils
import com.baidu.xiaoyan.home.MainActivity

/**
 * Takes the user into or out of the mode just set: back to the app's home (the pages above it
 * close), whose feed follows the mode. [forced] tells that the mode was imposed; the home shows the
 * mode either way.
 */
object ModeLauncher {
    @JvmStatic
    @JvmOverloads
    fun launch(context: Context, forced: Boolean = false) {
        // CLEAR_TOP closes the pages above an existing home, and SINGLE_TOP hands that home the
        // intent instead of creating a new one.
        val home = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        ActivityUtils.startActivitySafely(context, home)
    }

    /** Leaves the mode's page [context] for the home; [finish] closes that page. */
    @JvmStatic
    fun exit(context: Context, forced: Boolean, finish: Boolean) {
        launch(context, forced)
        // Only an Activity context can be finished; any other context just launches the home.
        if (finish) {
            (context as? Activity)?.finish()
        }
    }
}

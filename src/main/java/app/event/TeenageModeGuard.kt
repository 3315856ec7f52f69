/*
 * A Plugin that reports itself disabled and answers false for every key. It does nothing on init,
 * reset or release. Its only action is starting the teen-mode activity.
 */
package app.event

import android.content.Context
import android.content.Intent
import com.baidu.android.util.android.ActivityUtils
import com.baidu.xiaoyan.teenage.mode.TeenageModeActivity

class TeenageModeGuard : Plugin {

    override fun isEnabled(): Boolean {
        return false
    }

    override fun reset() {}

    override fun init(context: Context) {}

    override fun handleKey(key: Int?): Boolean {
        return false
    }

    override fun release(context: Context) {}

    /** Opens the teen-mode page, where the user turns the mode on and off. */
    override fun openTeenagerMode(context: Context) {
        // An explicit Intent names TeenageModeActivity directly.
        ActivityUtils.startActivitySafely(context, Intent(context, TeenageModeActivity::class.java))
    }
}

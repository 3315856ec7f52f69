package app.event

import android.content.Context

class TeenageModeGuard : Plugin {

    override fun isEnabled(): Boolean {
        return false
    }

    override fun reset() {}

    override fun init(context: Context) {}

    /**
     * Never consumes a key; returns false for any key, including null.
     */
    override fun handleKey(key: Int?): Boolean {
        return false
    }

    override fun release(context: Context) {}

    /** No teen-mode page comes with this plugin. */
    override fun openTeenagerMode(context: Context) {}
}

/*
 * Shows the update described by the serializable info extra, or finishes at once, before any
 * layout is set, when the extra is missing or of another type. start opens the page with that
 * extra.
 */
package com.baidu.newapp.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import com.baidu.android.util.android.ActivityUtils
import com.wantalk.xiaoyan.R
import player.PlayerListener

/**
 * The app's update prompt: the new version the update check found (title, version and size, what is
 * new); "update" starts its download through the update manager, "later" closes the prompt.
 */
class UpdateAlertActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getSerializableExtra(EXTRA_INFO) as? PlayerListener ?: return finish()
        setContentView(R.layout.update_alert_activity)
        // An empty alert title falls back to the default string resource.
        findViewById<TextView>(R.id.update_alert_title).text =
            info.alertTitle.ifEmpty { getString(R.string.update_alert_title) }
        // The size is shown in the platform formatter's short form, such as "12 MB", next to the
        // version name in the version string.
        findViewById<TextView>(R.id.update_alert_version).text =
            getString(R.string.update_alert_version, info.versionName, Formatter.formatShortFileSize(this, info.size))
        findViewById<TextView>(R.id.update_alert_changelog).text = info.changelog
        findViewById<View>(R.id.update_alert_now).setOnClickListener {
            // Both buttons close the prompt; only update starts the manager.
            UpdateManager.getInstance(this).start()
            finish()
        }
        findViewById<View>(R.id.update_alert_later).setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_INFO = "update_info"

        fun start(context: Context, info: PlayerListener) {
            ActivityUtils.startActivitySafely(context, Intent(context, UpdateAlertActivity::class.java).putExtra(EXTRA_INFO, info))
        }
    }
}

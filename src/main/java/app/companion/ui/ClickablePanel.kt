/*
 * After each new intent, a tap on panel_content starts ModeLauncher with the panel's context.
 */
package app.companion.ui

import android.content.Context
import android.content.Intent
import android.view.View
import app.mode.ModeLauncher
import com.baidu.xiaoyan.R
import panel.BasePanel

class ClickablePanel(private val context: Context, private val rootView: View) : BasePanel(context, rootView) {

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Each intent sets the listener again, and setOnClickListener replaces the earlier one.
        rootView.findViewById<View>(R.id.panel_content)?.setOnClickListener {
            onPanelClick(this@ClickablePanel, it)
        }
    }

    private fun onPanelClick(panel: ClickablePanel, view: View) {
        ModeLauncher.launch(panel.context)
    }
}

/*
 * The settings popup is built once, on its first show, and the same window is reused afterwards;
 * its only action closes the popup and then signs the user out.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.launch2.AppLauncher
import app.login.auth.LoginHelper
import com.wantalk.xiaoyan.R

/**
 * The settings popup of the mine page, shown under its settings tip: "log out" signs the user out and
 * hands over [launcher], the chain that brings the user back in through the login page.
 */
class PopupHelper(private val context: Context, private val launcher: AppLauncher?) {

    /**
     * Lazy, so the layout is inflated only when show is first called; the last constructor
     * argument makes the window focusable.
     */
    private val popup: PopupWindow by lazy {
        val content = LayoutInflater.from(context).inflate(R.layout.my_page_setting_popup, null)
        PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also { window ->
            content.findViewById<View>(R.id.my_page_popup_logout).setOnClickListener {
                // The popup is closed before the sign-out starts; a null launcher is passed on as
                // it is.
                window.dismiss()
                LoginHelper.logoutAndClear(context, "settings", launcher)
            }
        }
    }

    fun show(anchor: View) {
        popup.showAsDropDown(anchor)
    }
}

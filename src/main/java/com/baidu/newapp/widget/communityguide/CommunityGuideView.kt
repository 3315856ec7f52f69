/*
 * A horizontal guide banner that inflates its layout into itself; tapping it opens the home
 * "prompt" tab when nid is set and always reports a stat. Its close button hides the banner and
 * marks it dismissed.
 */
package com.baidu.newapp.widget.communityguide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.AppContextHolder
import display.DisplayUtils
import org.json.JSONObject
import scheme.SchemeRouter
import stat.AppContextProvider
import touch.AgreementIconHelper
import ui.ViewUtils

class CommunityGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * While this is empty, a tap only sends the stat report and does not switch tabs.
     */
    var nid: String = ""

    private var autoHideDelay: Long = 5000L
    /**
     * Passed unchanged as the report's ext and may be null.
     */
    var statExt: JSONObject? = null
    private var dismissed = false
    private lateinit var closeBtn: View

    fun hide() {
        visibility = View.GONE
    }

    fun reportGotoCommunity() {
        AppContextProvider.getStatReporter().report(
            page = "discover_detail",
            area = "goto_communitiy",
            ext = statExt
        )
    }

    fun openPromptTab(nid: String) {
        // Any exception from routing is swallowed, so the click handler still goes on to report.
        runCatching {
            // The payload holds only the tab id "prompt".
            SchemeRouter.Impl.get().dispatch(AppContextHolder.getAppContext(), "home_scheme_action_tab_select",
                JSONObject().put("home_scheme_param_tab_select_id", "prompt").toString()
            )
        }
    }

    init {
        orientation = HORIZONTAL
        // With a non-null root, inflate returns the root, so view is this banner and its click
        // listener covers the whole banner.
        val view = LayoutInflater.from(context).inflate(R.layout.community_guide_view, this)

        ViewUtils.setBackground(this, R.drawable.community_guide_view_bg)
        view.setOnClickListener {
            if (nid.isNotEmpty()) {
                openPromptTab(nid)
            }
            // Runs on every tap, whether or not nid is set.
            reportGotoCommunity()
        }
        closeBtn = view.findViewById<View>(R.id.close_btn).apply {
            // Enlarge the close button's touch area by 10dp
            AgreementIconHelper.expandTouchArea(this@CommunityGuideView, this, DisplayUtils.dpToPx(10f).toInt())
            setOnClickListener {
                // GONE also frees the banner's layout space.
                hide()
                dismissed = true
            }
        }
    }
}

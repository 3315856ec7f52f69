/*
 * Hosts a chat landing page whose behaviour lives in a presenter. onCreate sets up the window
 * first: custom window, theme, a non-dismissable tip popup coloured from a resource, and
 * translucency. It then loads the layout and builds the presenter. The presenter is registered as
 * a lifecycle observer, then given the intent extras to restore from. Both transition calls are
 * passed zeros.
 */
package com.baidu.xiaoyan.chat.landing

import com.baidu.xiaoyan.R
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.widget.TipPopupWidget.Config.TipPopupBuilder
import com.baidu.searchbox.widget.TipPopupWidget
import com.baidu.xiaoyan.chat.landing.presenter.ChatLandingExtPresenterImpl
import landing.presenter.actions.LandingLifecycle
import theme.UiThemeHelper

open class ChatLandingExtActivity : BaseActivity() {

    fun setupWindow() {
        this.useCustomWindow = true
        UiThemeHelper.applyNormal(this)
        initTitleBar()
        this.setTranslucentEnabled(true)
        // Marked initialized only after theme, title bar and translucency have all been applied.
        this.windowInitialized = true
    }

    fun initTitleBar() {
        val background = ContextCompat.getColor(this,
            R.color.chat_landing_ext_titlebar_bg
        )
        val tipWidget = TipPopupWidget(this)
      // The popup is built with no animation, no cancel, no auto-dismiss and mode 1, and it takes
      // the title-bar background colour.
      tipWidget.config = TipPopupBuilder()
            .setAnimated(false)
            .setCancelable(false)
            .setAutoDismiss(false)
            .setBackgroundColor(background)
            .setMode(1)
            .build()
        this.setTipPopupWidget(tipWidget)
    }

    /**
     * Open, so a subclass can supply its own presenter. The default one closes this activity when
     * the page reports it is finished.
     */
    open fun createPresenter(): LandingLifecycle {
        return ChatLandingExtPresenterImpl(this).apply {
            setPageFinishCallback {
                this@ChatLandingExtActivity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        setContentView(R.layout.chat_landing_base_activity)
        val presenter = createPresenter()
        // Registered before restoreState, so the presenter receives this activity's lifecycle
        // events as well as the saved extras.
        lifecycle.addObserver(presenter)
        presenter.restoreState(intent.extras)
        setPendingTransition(0, 0, 0, 0)
        overridePendingTransition(0, 0)
    }
}

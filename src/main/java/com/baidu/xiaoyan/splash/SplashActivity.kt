/*
 * Shows the splash screen and drives startup through an AppLauncher holding five launch nodes in a
 * fixed order that ends with MainPageLaunchNode. The launcher is built on first use and handed to
 * LaunchManager's shared holder each time the activity starts. It is also handed over again when
 * the activity resumes after a pause without having been stopped. The paused flag makes sure only
 * one of these two paths runs per return to the foreground.
 */
package com.baidu.xiaoyan.splash

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.launch.FullScreenLoginPageNode
import app.launch.LaunchManager
import app.launch.MainPageLaunchNode
import app.launch.PrefetchDiscoveryNode
import app.launch.UserAttributeNode
import app.launch.WarmPermissionNode
import app.launch2.AppLauncher
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.widget.TipPopupWidget
import com.wantalk.xiaoyan.R
import kotlinx.coroutines.GlobalScope

class SplashActivity : BaseActivity() {

    private var paused:Boolean = false

    /**
     * The launcher is created on the first call to getPresenter and is given GlobalScope, which is
     * not cancelled along with this activity.
     */
    private val presenter:Lazy<AppLauncher> = lazy {
        AppLauncher(this@SplashActivity, GlobalScope).apply {
            addNodes(listOf(
                WarmPermissionNode(),
                FullScreenLoginPageNode(),
                PrefetchDiscoveryNode(),
                UserAttributeNode(),
                MainPageLaunchNode()
            ))
        }
    }

    /**
     * Sets the splash_color background with light status and navigation bars, not full screen, and
     * applies it through a TipPopupWidget.
     */
    private fun setupStatusBar(){
        val topColor = ContextCompat.getColor(this@SplashActivity,R.color.splash_color)
        val widget = TipPopupWidget(this@SplashActivity)
        val config = TipPopupWidget.Config.TipPopupBuilder()
            .setFullScreen(false)
            .setLightStatusBar(true)
            .setLightNavigationBar(true)
            .setBackgroundColor(topColor)
            .setStyle(1)
            .build()
        widget.config = config
        this@SplashActivity.applyWidget(widget)
    }

    private fun getPresenter():AppLauncher{
        return presenter.value
    }

    /**
     * Clearing paused before starting means the onResume that follows will not start the launcher
     * a second time.
     */
    private fun resumePresenter(){
        paused = false
        LaunchManager.Holder.getInstance().start(getPresenter())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersionEnabled(true)
        setupStatusBar()
        // Launched again from the launcher on top of an existing task
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) {
            // Calling finish() inside onCreate sends Android straight to onDestroy, so onStart and
            // resumePresenter do not run for this duplicate instance.
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Trace: on first launch, onStart starts the launcher and onResume skips it. After pause
        // then resume, it starts here once. After pause, stop and start, onStart starts it and
        // clears paused, so this check skips.
        if(paused) resumePresenter()
    }

    override fun onStart() {
        super.onStart()
        resumePresenter()
    }
}

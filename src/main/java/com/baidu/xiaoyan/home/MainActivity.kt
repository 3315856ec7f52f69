/*
 * The home screen activity hosts a home page container, which receives the lifecycle, results,
 * intents and saved state. On create it inflates the layout, restores state or handles the launch
 * intent, styles the status bar and schedules launch tasks. It then routes any pending intent once
 * and posts an update check for after creation. Back exits only when the container allows it and
 * the press comes within two seconds of the last one. A configuration change posts an event only
 * when the orientation matches the value last recorded.
 */
package com.baidu.xiaoyan.home

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.image.ToastUtils
import cache.ChunkCache
import cleanup.CleanupManager
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.xiaoyan.R
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.launch.LaunchTaskScheduler
import com.baidu.searchbox.widget.TitleBar
import com.baidu.searchbox.widget.TitleBar.BarStyle.BarStyleBuilder
import com.baidu.xiaoyan.home.content.HomePageContainer
import config.ConfigurationChangedEvent
import events.EventRouter
import launcher.ActivityLauncher
import router.IntentRouter
import settings.AppSettings

class MainActivity : BaseActivity() {

    /**
     * Looked up on first use in initView, after setContentView has inflated the layout.
     */
    private val root: FrameLayout by lazy {
        findViewById(R.id.root_fl)
    }
    /**
     * Built on first access, which happens in onCreate before super.onCreate runs.
     */
    private val homePageContainer: HomePageContainer by lazy {
        HomePageContainer(this, supportFragmentManager, this)
    }
    /**
     * Starting at zero means the first allowed back press always falls outside the two-second
     * window and shows the toast.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Stays undefined until onResume or a configuration change records the real value.
     */
    private var orientation: Int = Configuration.ORIENTATION_UNDEFINED

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycle.addObserver(homePageContainer)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        // A non-null bundle means the activity is being recreated, so state is restored and the
        // launch intent is not handled a second time.
        if (savedInstanceState != null) {
            homePageContainer.restoreState(savedInstanceState)
        } else {
            intent?.let(::handleIntent)
        }
        enableImmersion(true)
        setupStatusBarStyle()
        initLaunchTasks()
        // Cleared right after routing, so the same pending intent is not routed again by a later
        // onCreate.
        ActivityLauncher.getPendingIntent()?.let { intent ->
            IntentRouter.route(this, intent)
            ActivityLauncher.clearPendingIntent()
        }
        scheduleDelayedInit()
        initDeferredServices()
    }

    /**
     * Runs the update check on the next main-loop pass.
     */
    private fun scheduleDelayedInit() {
        // The no-argument Handler binds to this thread's looper, so the check runs after onCreate
        // returns.
        Handler().post(Runnable {
            checkAppUpdate(this@MainActivity)
        })
    }

    private fun setupStatusBarStyle() {
        val statusBarColor = ContextCompat.getColor(this, R.color.white_text_color)
        val titleBar = TitleBar(this)
        val barStyle = BarStyleBuilder()
            .setDarkFont(false)
            .setFullscreen(false)
            .setFitsSystemWindows(true)
            .setStatusBarColor(statusBarColor)
            .setStyleType(1)
            .build()
        titleBar.barStyle = barStyle
        applyTitleBar(titleBar)
    }

    private fun initDeferredServices() {
        ChunkCache.getInstance().init()
    }

    private fun initLaunchTasks() {
        AppSettings.setInitialized(true)
        LaunchTaskScheduler.schedule(DelayedSettingsTask())
    }

    fun initView() {
        // Both -1 values mean MATCH_PARENT, so the container fills the root in both dimensions.
        root.addView(homePageContainer.getView(), ViewGroup.LayoutParams(-1, -1))
        render.RenderDispatcher.INSTANCE.render(this, root, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        homePageContainer.onActivityResultHandled(requestCode, resultCode, data)
    }

    private fun handleIntent(intent: Intent) {
        homePageContainer.handleIntent(intent)
    }

    override fun onBackPressed() {
        if (!homePageContainer.canExit()) {
            return
        }
        val tempTime = System.currentTimeMillis()
        // For example, a press at 10,000 ms shows the toast. A press at 11,500 ms exits, while a
        // press at 12,500 ms shows the toast again and resets the time.
        if (tempTime - lastBackPressTime > 2_000) {
            ToastUtils.show(this, R.string.exit_press_ensure_text)
            lastBackPressTime = tempTime
        } else {
            finish()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventRouter.getInstance(applicationContext).release()
        CleanupManager.cleanup()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val current = resources.configuration.orientation
        // The event is posted only when the orientation has not changed. A portrait-to-landscape
        // change just updates the stored value, but the page is refreshed in both cases.
        if (orientation == current) {
            BdEventBus.getDefault().post(ConfigurationChangedEvent())
        }
        orientation = current
        homePageContainer.refreshCurrentPage()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Recorded again on resume, so an orientation change made while paused is not compared
        // against a stale value.
        orientation = resources.configuration.orientation
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let(::handleIntent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        homePageContainer.saveState(outState)
    }

    companion object

    private fun checkAppUpdate(context: MainActivity) {
        // Reads the check type from the activity's current intent and uses 1 when the extra is
        // absent.
        EventRouter.getInstance(context.applicationContext)
            .checkUpdate(context.intent.getIntExtra("update_check_type", 1))
    }

}

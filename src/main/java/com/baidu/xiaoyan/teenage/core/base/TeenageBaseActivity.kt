/*
 * Base for activities whose subclass supplies a layout id and a ChatConfig. In onCreate it
 * registers with ChatBridge, inflates the layout and pads it below the status bar. It then gives
 * the ChatConfig a ChatConfigListener before calling start(intent), and only afterwards sets up
 * dark bars and slide transitions. Later onNewIntent, onPause, onResume and onDestroy are
 * forwarded to the ChatConfig.
 */
package com.baidu.xiaoyan.teenage.core.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.bridge.ChatBridge
import app.config.ChatConfig
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.widget.TipPopupWidget
import com.wantalk.xiaoyan.R

abstract class TeenageBaseActivity : BaseActivity(){

    abstract fun getLayoutId():Int

    /**
     * Called from every lifecycle callback, so the listener, start, pause, resume and destroy
     * calls reach one object only if each call returns the same instance.
     */
    abstract fun getPresenter(): ChatConfig

    /**
     * Kept lazy so the lookup waits until after setContentView; the first result is cached for the
     * activity's lifetime.
     */
    private val rootView: Lazy<View> = lazy { findViewById<View>(R.id.nav_host_fragment) }

    private fun setupStatusBar(){
        val topColor = ContextCompat.getColor(this@TeenageBaseActivity,R.color.window_background)
        val widget = TipPopupWidget(this@TeenageBaseActivity)
        val config = TipPopupWidget.Config.TipPopupBuilder()
            .setFullScreen(false)
            .setLightStatusBar(false)
            .setLightNavigationBar(false)
            .setBackgroundColor(topColor)
            .setStyle(1)
            .build()
        widget.config = config
        this@TeenageBaseActivity.applyWidget(widget)
    }

    fun getRootView():View{
        return rootView.value
    }

    /**
     * Turns swipe-back off and transitions on, enables immersion and registers the four slide
     * animations with the activity.
     */
    fun initWindow(){
        swipeBackEnabled = false
        setImmersionEnabled(true)
        setupStatusBar()
        transitionEnabled = true
        setPendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatBridge.register(this)
        // setContentView must come before getRootView, otherwise the lazy lookup runs before
        // nav_host_fragment exists.
        setContentView(getLayoutId())
        // Immersion is enabled in initWindow, so the content is pushed down by the status bar
        // height here.
        getRootView().setPadding(0,DeviceUtils.ScreenInfo.getStatusBarHeight(),0,0)
        getPresenter().apply {
            // The listener is set before start(intent) so that it is already in place for anything
            // start triggers.
            listener = ChatConfigListener(this@TeenageBaseActivity)
            start(intent)
        }
        initWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed only after super.onDestroy has run.
        getPresenter().destroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getPresenter().onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        getPresenter().onPause()
    }

    override fun onResume() {
        super.onResume()
        getPresenter().onResume()
    }
}

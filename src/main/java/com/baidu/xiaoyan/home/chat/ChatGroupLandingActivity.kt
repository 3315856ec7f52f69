/*
 * Sets the layout, registers the group presenter as a lifecycle observer and hands it the intent
 * extras, then forwards activity results and key-up events to it. The presenter is built on first
 * access with the activity's context, lifecycle, fragment manager and two layout containers, and
 * its finish listener closes this activity.
 */
package com.baidu.xiaoyan.home.chat

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout
import audio.AudioTask
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.xiaoyan.group.landing.presenter.ChatGroupLandingPresenterImpl
import com.wantalk.xiaoyan.R

/**
 * The group chat screen: hosts the group chat page (its presenter [ChatGroupLandingPresenterImpl])
 * for the group the route hands it (extras "landingModel" = GroupInfo, "source").
 */
class ChatGroupLandingActivity : BaseActivity(), AudioTask {

    /**
     * Lazy, and it reads rootView and mainView, which look up views, so the first access must come
     * after setContentView.
     */
    val presenter: ChatGroupLandingPresenterImpl by lazy {
        ChatGroupLandingPresenterImpl(
            context = this,
            lifecycle = lifecycle,
            rootView = rootView,
            mainView = mainView,
            fm = supportFragmentManager
        ).apply {
            setOnFinishListener { finish() }
        }
    }

    /**
     * Both containers are looked up on first read, from the layout set in onCreate.
     */
    private val rootView: ConstraintLayout by lazy { findViewById(R.id.chat_landing_rl) }
    private val mainView: ConstraintLayout by lazy { findViewById(R.id.chat_landing_main_cl) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_landing_activity)
        // This first touch of presenter builds it, which is why it comes after setContentView.
        lifecycle.addObserver(presenter)
        // A null extras bundle is passed on as it is.
        presenter.restoreState(intent.extras)
        setPendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then the presenter sees every result, whatever the request code.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The presenter gets first chance at the key; if it consumes it, super is not called.
        return presenter.handleKeyDown(keyCode, event) || super.onKeyUp(keyCode, event)
    }
}

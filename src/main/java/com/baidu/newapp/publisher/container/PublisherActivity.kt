/*
 * Hosts the publisher page by wiring one store into ComponentArchManager, which builds the page
 * view from the chat presenter. Activity events become store actions: intent extras fill
 * PublisherReqInfo before InitAction, and back presses and activity results are dispatched as they
 * arrive. Input-mode changes from InputModeMonitor go to the InputModeRegistry service on the arch
 * manager. Mask-gradient changes from the chat content update the title bar style and are also
 * dispatched. archManager must exist before contentView is first read, or that lazy view stays
 * null.
 */
package com.baidu.newapp.publisher.container

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.newapp.publisher.component.activityresult.ActivityResultAction
import com.baidu.searchbox.feed.detail.arch.ComponentArchManager
import com.baidu.searchbox.widget.TitleBar
import com.wantalk.xiaoyan.R
import datastore.DataStore
import input.InputModeMonitor
import input.MediaProjectionLoaderHolder
import item.ItemData
import listener.InputModeRegistry
import state.ComponentAwareState
import welcome.ChatChunk
import welcome.ChatFragment
import app.welcome.DefaultWelcomeState
import welcome.InputModeBridge
import app.welcome.KeepScreenOnTask
import welcome.PublisherRegistry
import welcome.PublisherReqInfo

/**
 * Hosts the publisher page: builds the page through [ComponentArchManager]
 * and forwards the activity events to the publisher store.
 */
class PublisherActivity : BaseActivity() {
    private var archManager: ComponentArchManager? = null

    private var titleBar: TitleBar? = null

    /**
     * The state is seeded with one PublisherReqInfo keyed by its class name, so readIntentExtras
     * has an instance to fill.
     */
    private val store: DataStore by lazy { 
        DefaultWelcomeState(ComponentAwareState(
            mutableMapOf(PublisherReqInfo::class.java.name to PublisherReqInfo())
        ))
    }

    private val presenter: ItemData by lazy {
        ChatFragment().also {
            val content = it.content()
            // The mask listener is set only when the content is a ChatChunk; for any other
            // content, gradient changes reach neither the title bar nor the store.
            if (content is ChatChunk) {
                content.maskListener = object : InputModeBridge {
                    override fun onMaskGradient(gradient: Boolean) {
                        // The current style is changed in place and then refresh() is called. Both
                        // calls do nothing while titleBar is still null.
                        titleBar?.currentStyle()?.let { temp ->
                            temp.gradient = gradient
                        }
                        titleBar?.refresh()
                        store.dispatch(PublisherContainerAction.MaskGradient(gradient))
                    }
                }
            }
        }
    }

    private val loader: InputModeMonitor by lazy { InputModeMonitor() }

    /**
     * The lazy value is computed on first access and kept. If archManager were null at that
     * moment, null would be cached for the life of the activity.
     */
    private val contentView by lazy {
        archManager?.createView()
    }

    override fun initSystemBar() {
        super.initSystemBar()
        val color = ContextCompat.getColor(this, R.color.color_FFFFFFFF)
        val titleBar = TitleBar(this)
        val styleBuilder = TitleBar.BarStyle.BarStyleBuilder()
            .immersive(false)
            .gradient(false)
            .fitSystemWindow(false)
            .backgroundColor(color)
            .mode(1)
        // each slot gets its own style instance
        titleBar.primaryStyle = styleBuilder.build()
        // Both slots are built from the same builder settings: not immersive, no gradient, a white
        // background and mode 1.
        titleBar.secondaryStyle = styleBuilder.build()
        applyTitleBar(titleBar)
        this.titleBar = titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        archManager = ComponentArchManager().apply {
            registerStore(store)
            bind(this@PublisherActivity, this@PublisherActivity.lifecycle, presenter)
        }
        super.onCreate(savedInstanceState)
        //for slide animation
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        setContentView(contentView)
        loader.attach(this)
        // The registry is looked up on every change, so a change that arrives while no
        // InputModeRegistry service is found is dropped.
        loader.onChange = { flow, current ->
            archManager?.let {
                (it.findService(InputModeRegistry::class.java) as InputModeRegistry?)?.notifyChange(flow, current)
            }
        }

        swipeBackEnabled = true

        // Extras are written into PublisherReqInfo before InitAction is dispatched, so InitAction
        // handlers see them.
        readIntentExtras()

        PublisherRegistry.register(KeepScreenOnTask.create(store))
    }

    /**
     * super is not called, so the activity does not finish here; the top bar closes the page once
     * BackPressedAction went through the store.
     */
    override fun onBackPressed() {
        store.dispatch(PublisherContainerAction.BackPressedAction)
    }

    private fun readIntentExtras() {
        ((store.state as ComponentAwareState).findState(PublisherReqInfo::class.java) as PublisherReqInfo?)?.run {
            // A missing source becomes "". A bot extra that is absent or not a HashMap becomes an
            // empty map. A share_link_req of another type becomes null.
            setSource(intent.getStringExtra("source")?:"")
            setBot(intent.getSerializableExtra("bot") as? HashMap<Any, Any> ?: HashMap())
            shareLinkReq = intent.getSerializableExtra("share_link_req") as? MediaProjectionLoaderHolder
        }
        store.dispatch(PublisherContainerAction.InitAction)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        store.dispatch(ActivityResultAction.OnResult(requestCode, resultCode, data))
    }

    override fun onDestroy() {
        super.onDestroy()
        (archManager?.findService(InputModeRegistry::class.java) as InputModeRegistry?)?.removeAll()

        loader.detach(this)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, but only once the content view exists.
        contentView?.let { InputModeMonitor.release(it) }
    }

    override fun onNightModeChanged(nightMode: Boolean) {
        super.onNightModeChanged(nightMode)
        ((presenter.content() as? ChatChunk))?.onNightModeChanged(nightMode)
    }

}

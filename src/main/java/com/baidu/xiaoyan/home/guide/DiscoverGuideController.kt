/*
 * Shows an animated guide card over a ConstraintLayout when a remotely configured event is active,
 * then removes it again. checkDisplay reads the "discoverGuide" config, skips events already shown
 * and starts a resource download. onResourceReady then loads content on the IO dispatcher and,
 * back in the launching scope, attaches and plays the view only if the result is ready and display
 * is allowed. Lifecycle callbacks and ShareEvent posts all go through refresh, which either checks
 * again or dismisses through playGuide. model, response and resumed are the state these paths
 * share; clicks pass the stored response to resultCallback.
 */
package com.baidu.xiaoyan.home.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.character.model.CharacterProfile
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.R
import config.ConfigStore
import config.ShareEvent
import app.config.ServerHostConfig
import app.discovery.PageParams
import app.discovery.PageResult
import app.discovery.isReady
import discoverguide.DiscoverGuideConfigParser
import ui.discoverguide.DiscoverGuideDownloader
import discoverguide.DiscoverGuideLifecycle
import ui.discoverguide.DiscoverGuidePrefs
import jsonutil.JsonHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.duplex.log.LogFacade
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.ModelLoader
import org.json.JSONObject
import model.BotMessage
import stats.StatsReporter

class DiscoverGuideController(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val parentView: ConstraintLayout,
) : DiscoverGuideLifecycle {

    /** null if no guide available */
    private var model: DiscoverGuideModel? = null
    /**
     * Assigned only just before showGuide runs; the click listener reports and forwards it only
     * when it is non-null.
     */
    var response: LoadResult? = null
        private set
    var resultCallback: ((LoadResult) -> Unit)? = null
    private var canDisplayCallback: (() -> Boolean)? = null
    /**
     * Toggled by onResume and onPause; together with canDisplayCallback it gates every display.
     */
    private var resumed = false

    // Factory handed to the loader that builds the guide content
    private val contentFactory = lazy {
        {
            PageResult { layout: String ->
                BotMessage { CharacterProfile() }
            }
        }
    }

    /**
     * Built on first access, so onDestroy and refresh create the view even if no guide was ever
     * shown.
     */
    private val view = lazy {
        DiscoverGuideView(context).apply {
            setOnClickListener {
                response?.let {
                    StatsReporter.report(
                        from = "history_list",
                        type = "click",
                        source = "advcard",
                        ext = buildEventParams(),
                    )
                    resultCallback?.invoke(it)
                }
            }
        }
    }

    /**
     * Sized from two dimension resources, centred horizontally between the parent edges, and
     * bottom-aligned to R.id.viewport with a margin.
     */
    private fun attachView() {
        parentView.addView(view.value,
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.chat_avatar_container_height_small),
                context.resources.getDimensionPixelSize(R.dimen.chat_avatar_container_height)).apply {
                leftToLeft = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = R.id.viewport
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen.history_margin_l)
            })
    }

    private fun canDisplay(): Boolean {
        // Until setCanDisplayCallback is called this is always false, so nothing is shown.
        return resumed && canDisplayCallback?.invoke() == true
    }

    private fun onResourceReady(eventId: String, resource: DiscoverGuideResModel) {
        // Cached before the event check, so a later checkDisplay can reuse this download when its
        // url matches the configured reszip.
        DiscoverGuidePrefs.setGuideRes(resource)
        // model is set only for active events, so a download for a future event is stored but not
        // shown.
        if (model?.eventId != eventId) return

        coroutineScope.launch {
            val result = withContext(Dispatchers.IO) {
                val loader = ModelLoader(contentFactory.value)
                val targetRoleParams = PageParams().apply {
                    characterId = model?.characterId
                    prologue = model?.prologue
                }
                loader.load(context,
                    ConfigRequest("/api/xiaoyan/feed/box",
                        method = 1,
                        params = targetRoleParams,
                        host = ServerHostConfig.getServerHost())
                )
            }

            // Checked again after the load because the screen may have paused while the request
            // ran.
            val respValid = result.isReady()
            val displayable = canDisplay()
            LogFacade.getLogger().d(TAG,
                "response suc, respValid is $respValid, canDisplay is $displayable")

            // A null parent keeps a second finished download from attaching the same view twice.
            if (respValid && displayable && view.value.parent == null) {
                this@DiscoverGuideController.response = result
                showGuide(resource)
            }
        }
    }

    private fun showGuide(resource: DiscoverGuideResModel) {
        view.value.visibility = View.VISIBLE
        attachView()

        view.value.show(pagPath = resource.pag.path, audioPath = resource.mp3?.path) {
            LogFacade.getLogger().d(TAG, "play end.")
            playGuide()
        }
        model?.eventId?.let { DiscoverGuidePrefs.setDisplayedId(it) }
        StatsReporter.report(
            from = "history_list",
            type = "show",
            source = "advcard",
            ext = buildEventParams(),
        )
        LogFacade.getLogger().d(TAG,
            "realDisplay eventId is ${model?.eventId}, pagPath is ${resource.pag.path}, mp3Path is ${resource.mp3?.path}")
    }

    fun playGuide() {
        // Clearing model first lets the next checkDisplay parse the config again.
        model = null
        view.value.stopPlayback()

        // When paused or not on screen, the view is removed at once without the fade animation.
        if (!resumed || !isViewVisible) {
            removeGuideView()
        } else {
            view.value.fadeOut {
                removeGuideView()
            }
        }
    }

    fun checkDisplay() {
        // While an event is held in model, repeated checks do nothing.
        if (model != null) return

        val newModel = DiscoverGuideConfigParser.parse(
            ConfigStore.getString("discoverGuide", null)
        )

        // An event whose id matches the last displayed id is skipped, so each event is shown at
        // most once.
        if (newModel == null || !newModel.isValid()
            || newModel.eventId == DiscoverGuidePrefs.getDisplayedId()) {
            return
        }

        LogFacade.getLogger().d(TAG, "checkDisplay model is $newModel")
        val active = newModel.isActive()
        if (active) {
            model = newModel
        }
        // Future events only prefetch their resources; model stays null for them.
        if (active || newModel.isInFuture()) {
            // A stored resource is passed on only when its url equals reszip; otherwise null goes
            // to the downloader.
            val storedResource = DiscoverGuidePrefs.getGuideRes().let {
                if (it?.url == newModel.reszip) it else null
            }

            DiscoverGuideDownloader.startDownload(
                newModel.eventId,
                newModel.reszip,
                newModel.reszipmd5,
                storedResource
            ) { eventId, _, state, resource ->
                if (state == 0 && resource?.isValid() == true) {
                    onResourceReady(eventId, resource)
                }
            }
        }
    }

    override fun onCreate() {
        // Each ShareEvent re-runs refresh, which re-checks the display conditions.
        BdEventBus.getDefault().register(this, ShareEvent::class.java, 1) {
            refresh()
        }
    }

    override fun onDestroy() {
        BdEventBus.getDefault().unregister(this)
        view.value.release()
    }

    override fun onPause() {
        resumed = false
        refresh()
    }

    override fun onResume() {
        resumed = true
        refresh()
    }

    private fun removeGuideView() {
        (view.value.parent as? ViewGroup)?.also {
            view.value.visibility = View.GONE
            it.removeView(view.value)
        }
    }

    fun refresh() {
        // For example, resumed true and a callback returning true re-check the config; either one
        // false dismisses any guide.
        if (canDisplay()) {
            checkDisplay()
        } else {
            playGuide()
        }
    }

    fun setCanDisplayCallback(callback: () -> Boolean) {
        canDisplayCallback = callback
    }

    val isViewVisible: Boolean
        get() = view.value.parent != null && view.value.visibility == View.VISIBLE

    private fun buildEventParams(): JSONObject {
        return JSONObject().apply {
            // With no model the parameters are an empty object.
            model?.also {
                put("event_id", it.eventId)
                put("character_id", it.characterId)
            }
        }
    }

    fun buildAdvCardJson(): JSONObject {
        // A visible card gives {"advcard":{"type":1,"event_id":…,"character_id":…}}, a hidden one
        // {"advcard":{"type":0}}; any exception yields an empty object.
        return runCatching {
            JSONObject().also {
                val advCardJson = JSONObject()
                if (isViewVisible) {
                    advCardJson.put("type", 1)
                    JsonHelper.merge(advCardJson, buildEventParams())
                } else {
                    advCardJson.put("type", 0)
                }
                it.put("advcard", advCardJson)
            }
        }.getOrElse { JSONObject() }
    }

    companion object {
        private const val TAG = "DiscoverGuideController"
    }
}

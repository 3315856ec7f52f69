/*
 * Shows a character profile screen. onCreate reads the character id, source and an optional "ext"
 * extra from the intent, then builds the views and a loading/error overlay. It then requests the
 * profile detail and, separately, a share config. A valid profile is bound into the recycler view
 * and wires the bottom buttons to open chat schemes, while failures show the overlay's error
 * state, whose retry reloads. Event-bus subscriptions made in onCreate are removed in onDestroy,
 * and the tracker logs a page show and starts a flow on each resume and ends the flow on each
 * pause.
 */
package com.baidu.xiaoyan.profile.chat

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.coroutineScope

import appstate.AppStateManager

import chatevent.ChatEvent

import app.companion.profile.CharacterApi
import app.companion.profile.CompanionProfile

import app.config.flags.FeedTypeKt.isFeedDefault

import app.portrait.dialog.RoleCardDialog

import extparams.ExtParamsParser

import loadstate.ChatSettings
import loadstate.ChatSettingsImpl

import app.config3.HttpClient
import app.config3.ResponseResult
import app.config3.UrlBuilder

import profileevents.ProfileEvent

import app.pushdialog.PushCardDialog

import app.rolecard.RoleCardTracker
import app.rolecard.lazyAction

import router.ProfileTracker
import router.ChatRouter.ChatRouterProvider

import shareconfig.ShareConfigParser
import share.ShareModel

import app.support.getStatusBarHeight

import executor.CoroutineLauncher

import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.widget.TipPopupWidget
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.profile.chat.view.CharacterProfileRecyclerView

import kotlinx.coroutines.launch

class CharacterProfileActivity : BaseActivity() {
    val frameLayout by lazyAction<FrameLayout?> { findViewById(R.id.fl_container) }
    /**
     * Hosts the chat settings content view; it is shown while loading or on error and hidden once
     * a valid profile arrives.
     */
    var loadingContainer: FrameLayout? = null
    var recyclerView: CharacterProfileRecyclerView? = null
    /**
     * First read when the tracker is built in onCreate; it is passed to the tracker and to the
     * recycler's profile binding.
     */
    val source: String? by lazy {
        intent.getStringExtra("source")
    }

    val backButton by lazyAction<ImageView?> { findViewById(R.id.nvdClose) }
    val shareButton by lazyAction<ImageView?> { findViewById(R.id.nvdShare) }
    val titleView by lazyAction<TextView?> { findViewById(R.id.nvdTitle) }
    val headerLayout by lazyAction<RelativeLayout?> { findViewById(R.id.headerLayout) }
    var messageButton: View? = null
    var chatButton: View? = null
    var feedbackButton: View? = null
    var chatSettings: ChatSettings? = null
    /**
     * Share config filled in asynchronously by loadIntimacy; it stays null if the id is not
     * numeric or the request fails, and openChatDialog does nothing while it is null.
     */
    var chatData: ShareModel? = null

    var tracker: RoleCardTracker? = null
    var profileData: CompanionProfile? = null
    /**
     * Stays empty when the intent has no "characterId"; loadProfile then shows the error state,
     * and the more dialog cannot be opened.
     */
    var characterId: String = ""
    var extraParams: Map<String, Any?>? = null

    /**
     * Both tip configs are non-cancelable and ignore outside touches; only the primary one shows
     * an arrow.
     */
    fun initLoadingView() {
        val tipWidget = TipPopupWidget(this)
        val primaryTip = TipPopupWidget.Config.TipPopupBuilder().apply {
            setCancelable(false)
            setOutsideTouchable(false)
            setShowArrow(true)
        }
        val secondaryTip = TipPopupWidget.Config.TipPopupBuilder().apply {
            setCancelable(false)
            setOutsideTouchable(false)
            setShowArrow(false)
        }
        tipWidget.config = primaryTip.build()
        tipWidget.secondaryConfig = secondaryTip.build()
        applyWidget(tipWidget)
    }

    fun applyStatusBarPadding() {
        val statusBarHeight = getStatusBarHeight()
        frameLayout?.setPadding(0, statusBarHeight, 0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_card)
        setStatusBarMode(true)
        immersiveEnabled = true
        initLoadingView()
        // Must run before loadProfile, because showLoading and showError use the loadingContainer
        // and chatSettings set up here.
        initViews()
        characterId = intent.getStringExtra("characterId") ?: ""
        try {
            // If parsing throws, extraParams stays null and the page-show log receives null.
            extraParams = intent.getStringExtra("ext")?.let { extStr ->
                ExtParamsParser.parse(extStr)
            }
        } catch (e: Throwable) {
            // A malformed "ext" extra is ignored.
        }
        // Built after characterId is read so it carries the real id; onResume runs after onCreate,
        // so the tracker exists there.
        tracker = RoleCardTracker(characterId, source)
        loadProfile()
        // Fetches the share config used by openChatDialog, not the profile.
        loadIntimacy()
        ProfileTracker.markFlag(characterId, "has_enter_character_profile_activity_after_intimacy_updated")
        registerEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes both subscriptions added in registerEvents, since they were registered with this
        // activity as owner.
        BdEventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        tracker?.endFlow()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a chat screen logs another page show.
        tracker?.logPageShow(intent.getStringExtra("source"), extraParams)
        tracker?.startFlow()
    }

    fun initViews() {
        messageButton = findViewById(R.id.ibPush_res_0x7f090429)
        chatButton = findViewById<View>(R.id.btn_start_chat).apply {
            // isFeedDefault() decides which button shows: when it is true the chat button is
            // hidden and the feedback button is visible, otherwise the reverse.
            visibility = if (isFeedDefault()) View.GONE else View.VISIBLE
        }
        feedbackButton = findViewById(R.id.btn_feedback)
        feedbackButton?.visibility = if (isFeedDefault()) View.VISIBLE else View.GONE
        applyStatusBarPadding()
        backButton?.setOnClickListener { finish() }
        // The share icon opens the more dialog rather than sharing directly.
        shareButton?.setOnClickListener { onFeedbackButtonClick() }
        chatSettings = ChatSettingsImpl(baseContext).apply {
            // Retry from the error state goes through reloadData, which reruns loadProfile.
            setOnRetryListener { reloadData() }
        }
        loadingContainer = findViewById(R.id.loadingContainer)
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            ViewGroup.MarginLayoutParams.MATCH_PARENT
        )
        // The settings view fills the container, which stays hidden until showLoading or
        // showError.
        loadingContainer?.addView(chatSettings?.getContentView(), layoutParams)
        loadingContainer?.visibility = View.GONE
        // Only source "discover" shows the bottom button bar; the recycler then gets an 85dp
        // bottom margin so its last items are not covered, otherwise the margin is 0.
        val isFromDiscover = (intent.getStringExtra("source") == "discover")
        val bottomButtonsContainer = findViewById<ConstraintLayout>(R.id.cl_bottom_buttons_root)
        bottomButtonsContainer.visibility = if (isFromDiscover) View.VISIBLE else View.GONE
        recyclerView = findViewById<CharacterProfileRecyclerView>(R.id.role_card_detail_all).apply {
            val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
            if (isFromDiscover) {
                layoutParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dimens_85dp)
            } else {
                layoutParams.bottomMargin = 0
            }
        }
        // Visibility is set only when it would actually change, avoiding a redundant update on
        // every scroll callback.
        recyclerView?.setOnScrollChangeListener { _, _, _, _, _ ->
            if (isHeaderInView()) {
                titleView?.takeIf { it.visibility != View.GONE }?.visibility = View.GONE
            } else {
                titleView?.takeIf { it.visibility != View.VISIBLE }?.visibility = View.VISIBLE
            }
        }
    }

    // True while the header is still on screen; the toolbar title stays hidden then.
    fun isHeaderInView(): Boolean = (recyclerView?.computeVerticalScrollOffset() ?: 0) <= (headerLayout?.height ?: 0) + resources.getDimensionPixelSize(R.dimen.dimens_15dp)

    fun loadProfile() {
        // A blank id fails fast without any request.
        if (characterId.isBlank()) {
            showError()
            return
        }
        showLoading()
        CharacterApi.fetchCharacterDetail(
            characterId = characterId,
            onSuccess = { profile ->
                CoroutineLauncher.runOnMain {
                    // A profile that fails isValid() is treated the same as a request error.
                    if (profile.isValid()) {
                        hideLoadingView()
                        hideContainer()
                        bindProfile(profile)
                    } else {
                        showError()
                    }
                }
            },
            onError = { _, _ ->
                CoroutineLauncher.runOnMain {
                    showError()
                }
            }
        )
    }

    fun bindProfile(profile: CompanionProfile) {
        // Stored for onCharacterLinkClicked, which has no profile of its own.
        profileData = profile
        recyclerView?.bindProfile(characterId, profile, source)
        profile.characterName?.let { titleView?.text = it }
        // The message and chat buttons both open the chat inspiration schema; the feedback button
        // opens the chat schema through onProfileClick.
        messageButton?.setOnClickListener { openMessageChat(profile) }
        chatButton?.setOnClickListener { openMessageChat(profile) }
        feedbackButton?.setOnClickListener { onProfileClick(profile) }
    }

    fun openMessageChat(profile: CompanionProfile) {
        // The event is logged even when the schema or router turns out to be null and no screen
        // opens.
        tracker?.logEvent("gotomsgchat")
        profile.schemas?.chatInspirationSchema?.let { schema ->
            ChatRouterProvider.instance.router()?.openScheme(schema, this, lifecycle.coroutineScope, source = "character_profile", pageType = 0)
        }
    }

    fun onCharacterLinkClicked(event: ProfileEvent) {
        // Uses the stored profile, so an event arriving before bindProfile opens nothing; the
        // event's content is ignored.
        profileData?.schemas?.chatInspirationSchema?.let {
            ChatRouterProvider.instance.router()?.openScheme(it, this, lifecycle.coroutineScope, source = "character_profile", pageType = 0)
        }
    }

    fun reloadData() {
        // loadProfile calls showLoading again for a non-blank id; for a blank id it switches
        // straight to the error state.
        showLoading()
        loadProfile()
    }

    fun loadIntimacy() {
        // Only ids that parse as Int are fetched: "123" sends a request, "abc" leaves chatData
        // null.
        characterId.toIntOrNull()?.let {
            // Launched on the lifecycle scope, so the request is cancelled when the activity is
            // destroyed.
            lifecycle.coroutineScope.launch {
                chatData = fetchShareConfig(it)
            }
        }
    }

    fun openChatDialog() {
        if (characterId.isBlank()) {
            return
        }
        val shareModel = chatData ?: return
        // Runs only when both a non-blank id and a share model are present.
        IChatIoc.Provider.getIoc().sendMessage(this, characterId, shareModel)
    }

    fun showLoading() {
        loadingContainer?.visibility = View.VISIBLE
        chatSettings?.showLoading()
    }

    fun hideLoadingView() {
        chatSettings?.hideLoading()
    }

    fun hideContainer() {
        loadingContainer?.visibility = View.GONE
    }

    fun showError() {
        loadingContainer?.visibility = View.VISIBLE
        // The error view receives true only when there is no network connection.
        if (NetWorkUtils.isConnected(baseContext)) {
            chatSettings?.showError(false)
        } else {
            chatSettings?.showError(true)
        }
    }

    suspend fun fetchShareConfig(characterId: Int): ShareModel? {
        var result: ShareModel? = null
        val url = UrlBuilder.build("/api/xiaoyan/character/shareconfig")
        val params = mapOf(
            "characterId" to characterId
        )
        val response = HttpClient.request(
            url = url,
            params = params,
        )
        // Assumes a successful response carries its body as a String, which is parsed into a share
        // model.
        if (response.isSuccess) {
            result = ShareConfigParser.toShareModel(ShareConfigParser.parseJson(response.value as String))
        }
        if (response.isFailure) {
            val error = response.value as ResponseResult.FailureResponse
            // Code 419 yields a model with sharing disabled whose desc is the server message, so
            // openChatDialog still sends it; any other failure returns null.
            if (error.code == 419) {
                return ShareModel(shareEnabled = false, desc = error.message)
            }
        }
        return result
    }

    fun registerEvents() {
        // Both handlers are registered with this activity as owner, which lets the single
        // unregister in onDestroy remove them.
        BdEventBus.getDefault().register(this, ProfileEvent::class.java) { event ->
            onCharacterLinkClicked(event)
        }
        BdEventBus.getDefault().register(this, ChatEvent::class.java) { event ->
            onProfileUpdated(event)
        }
    }

    fun onSettingIconClick() {
        tracker?.logEvent("more_feature")
    }

    fun onFeedbackButtonClick() {
        // Does nothing when the id is blank; the dialog's action sends the share model through
        // openChatDialog.
        if (!characterId.isBlank()) {
            RoleCardDialog(
                characterId,
                onAction = {
                    openChatDialog()
                }
            ).show(supportFragmentManager, "CharacterProfileMoreDialog")
            // "more_feature" is logged after the dialog is shown, not on the dialog's action.
            onSettingIconClick()
        }
    }

    fun onProfileClick(profile: CompanionProfile) {
        // Unlike openMessageChat, this logs "gotochat" and opens the plain chat schema.
        tracker?.logEvent("gotochat")
        profile.schemas?.chatSchema?.let {
            ChatRouterProvider.instance.router()?.openScheme(it, this, lifecycle.coroutineScope, source = "character_profile", pageType = 0)
        }
    }

    fun onProfileUpdated(event: ChatEvent) {
        lifecycle.coroutineScope.launch {
            // The push card dialog is offered only when shouldSkip returns true for this activity;
            // the event's content is not used.
            if (AppStateManager.getInstance().shouldSkip(this@CharacterProfileActivity)) {
                PushCardDialog.helper.showDialogIfAllowed(
                    supportFragmentManager,
                    "rolecard"
                )
            }
        }
    }
}

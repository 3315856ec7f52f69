/*
 * Builds and drives one character card in the discovery feed: it inflates a layout, plugs the
 * background's main component and several child components into view stubs, and forwards list and
 * lifecycle events such as selection, scrolling, pause, resume and destroy to backgroundComponent.
 * Lifecycle and login-popup callbacks are each turned by a callbackFlow into a BaseState intent,
 * intents() merges them, and reduce maps each one to a new status in the CharacterItemState held
 * by uiState. Starting a chat sets ClinitGuard.flag, asks for microphone permission for voice
 * chat, then fades the overlay out and hands off to CharacterLoadAction. The flags
 * returnedFromChat, pausedWhileChatting and ClinitGuard.flag together decide idleState, which is
 * passed to the welcome-message popup step.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.assistant.AssistantApi
import app.binding.createEntranceAction
import app.binding.createSelectStep
import app.binding.launch
import app.binding.launchDislikeFlow
import app.binding.showGuide
import app.binding.startAdoreFlow
import app.binding.startRoleAlbumGuide
import app.binding.startRoleBrief
import app.binding.startRoleInfo
import app.character.ui.ClinitGuard
import app.duplex.log.LogFacade
import app.flow.model.CommonItemState
import app.flow.model.flowSelfES
import app.image.ToastUtils
import background.BackgroundComponent
import chatconfig.ChatConfig
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.adore.AdoreComponent
import com.baidu.xiaoyan.home.discovery.item.adore.anim.AdoreAnimComponent
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import com.baidu.xiaoyan.widget.CollapsableTextView
import com.facebook.drawee.view.SimpleDraweeView
import android.content.ComponentName
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import dislike.DislikeSelector
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import discovery.DiscoveryEnterEvent
import discovery.DiscoveryFragment
import discovery.GroupChatMessage
import intimacy.IntimacyGuideManager
import app.state2.BaseState
import app.state2.CharacterItemState
import app.state2.DoneState
import app.state2.EmptyState
import app.state2.ErrorState
import app.state2.IdleState
import app.state2.InitState
import app.state2.LoadingState
import app.state2.ReadyState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import app.character.data.DiscoveryCharacterProfile
import permission.PermissionHelper
import picker.state.RoleAlbumGuideUiState
import speech.SpeechController
import speech.SynthesisRequest
import stats.StatsReporter
import app.discover.ubc.DiscoverCharacterUbcData
import app.discover.ubc.DiscoverUbcReporter
import viewext.throttleClick

/**
 * backgroundComponent is bound to this group in onCreate and then receives the same create,
 * scroll, select, deselect, pause, resume and destroy calls that this group receives.
 */
class CharacterComponentGroup(
    componentContext: ComponentContext,
    val backgroundComponent: BackgroundComponent
) :
    FlowComponentTemplate(componentContext) {
    companion object {
        /**
         * Tag for the log lines written by this class.
         */
        const val TAG = "CharacterComponentGroup"

        /** The character profile screen. */
        const val PROFILE_ACTIVITY = "com.baidu.xiaoyan.profile.chat.CharacterProfileActivity"
    }

    /**
     * Inflated with a null parent, so the layout's root params are dropped; getView supplies
     * MATCH_PARENT params instead, and every lazy view lookup below searches inside this view.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(componentContext.context).inflate(R.layout.layout_character, null)
    }

    /**
     * Faded by scrolling and by entering a chat; showOverlay and onUnselected put its alpha back
     * to 1.
     */
    private val overlayViewCl: ConstraintLayout by lazy {
        rootView.findViewById(R.id.cl_overlay)
    }

    private val roleInfoComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.role_info_component)
    }

    private val blurImageView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.out_layer)
    }

    private val roleAlbumGuideComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.role_album_guide_component)
    }

    private val roleBriefComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.role_brief_component)
    }

    private val roleWMComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.role_welcome_message_component)
    }

    private val roleEntranceBtnComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.role_entrance_component)
    }

    private val roleBgmComponentView: ComponentViewStub by lazy {
        rootView.findViewById(R.id.role_bgm_component)
    }
    private val roleMainComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.role_main_component)
    }

    private val dlDislikeView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.dl_dislike)
    }

    private val dislikeAnimComponentView: ComponentViewStub by lazy {
        rootView.findViewById(R.id.role_dl_component)
    }

    private val adoreComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.adore_component)
    }
    private val adoreAnimComponentView: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.adore_anim_component)
    }

    /**
     * Single source of the card's state: stateSource and getUiState return this same object, and
     * reduceIntent builds each new state by copying its current value, so fields an intent does
     * not touch are kept.
     */
    private val uiState: MutableStateFlow<FlowItemState> = MutableStateFlow(
        FlowItemState(
            extendState = CharacterItemState()
        )
    )

    /**
     * Set by DiscoveryEnterEvent while this card is selected, cleared in onResume of the selected
     * card; while true, idleState is false.
     */
    var returnedFromChat: Boolean = false
    /**
     * Set in onPause when ClinitGuard.flag is on, cleared only by onChatResumed; while true,
     * idleState is false.
     */
    var pausedWhileChatting: Boolean = false

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return uiState
    }

    /**
     * Returns the mutable flow itself rather than a read-only view, so callers can also write to
     * it.
     */
    fun getUiState(): MutableStateFlow<FlowItemState> = uiState

    /**
     * The card's own state (status and bound profile); each change of it once.
     */
    fun itemStateFlow(): Flow<CharacterItemState> =
        uiState.map { it.extendState as CharacterItemState }.distinctUntilChanged()

    /**
     * Where the card stands in the list (its position, selection and scroll state).
     */
    fun currentState(): CommonItemState = templateCommonState()

    /**
     * Null until setModel runs; speaker setup, profile opening, chat marking and the selection
     * report all skip their work while it is null, and DislikeSelector.deselect then receives a
     * null id.
     */
    var model: DiscoveryCharacterProfile? = null
    var scheme: String? = null
    /**
     * Set by enterChat and cleared in onResume; while true, startChat returns at once, so a second
     * chat cannot start before the page comes back.
     */
    var isEntering: Boolean = false

    /**
     * Last scroll state passed to onScrollStateChanged; while it is non-zero the root's touch
     * listener also consumes touches.
     */
    var overlayState: Int = 0

    val stub1 by lazy {
        rootView.findViewById<ComponentViewStub>(2131559373)
    }

    val stub2 by lazy {
        rootView.findViewById<ComponentViewStub>(2131559374)
    }

    val stub3 by lazy {
        rootView.findViewById<ComponentViewStub>(2131559415)
    }

    val stub4 by lazy {
        rootView.findViewById<ComponentViewStub>(2131559413)
    }

    // Idle only when not back from chat, the flag is off and no chat pause is pending.
    val idleState: () -> Boolean = {
        !returnedFromChat && !ClinitGuard.flag && !pausedWhileChatting
    }

    /**
     * Last argument of the createSelectStep chain; clearing the flag removes one of the three
     * conditions that keep idleState false.
     */
    val onChatResumed: () -> Unit = {
        pausedWhileChatting = false
    }

    /**
     * Wired to the entrance button through createEntranceAction. The first flag picks text or
     * voice chat; for example (true, false, "x") starts a text chat and reports gotomsgchat with
     * clicktype x, while a null click type reports no extra map. isAuto only affects the voice
     * report, as type auto or click.
     */
    val onChatClick: (Boolean, Boolean, String?) -> Unit = { isMessageChat, isAuto, clickType ->
        startChat(isTextChat = isMessageChat)
        if (isMessageChat) {
            val ext = if (clickType != null) mapOf("clicktype" to clickType) else null
            StatsReporter.report(page = "discover", value = "gotomsgchat", ext = DiscoverUbcReporter.buildExtJson(ext))
        } else {
            StatsReporter.report(
                page = "discover",
                value = "gotochat",
                ext = DiscoverUbcReporter.buildExtJson(mapOf("type" to if (isAuto) "auto" else "click")),
            )
        }
    }

    /**
     * Created on first use in bindViews; it resizes the avatar and adjusts the name margin from
     * dimension resources (only when their params are ConstraintLayout params) and makes the whole
     * info view open the profile and report the nickname click.
     */
    private val roleInfoComponent by lazy {
        RoleInfoComponent(componentContext).also { component ->
            val root = component.roleInfoView
            val avatarView = root.findViewById<SimpleDraweeView>(2131560844)
            (avatarView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                val size = componentContext.context.resources.getDimensionPixelSize(2131428900)
                params.width = size
                params.height = size
                avatarView.layoutParams = params
            }
            val nameView = root.findViewById<TextView>(2131560845)
            (nameView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.leftMargin = componentContext.context.resources.getDimensionPixelSize(2131428912)
                nameView.layoutParams = params
            }
            nameView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                componentContext.context.resources.getDimensionPixelSize(2131428892).toFloat(),
            )
            root.throttleClick {
                openCharacterProfile()
                reportNicknameClick()
            }
        }
    }
    /**
     * Takes roleInfoComponent.view, so creating this guide also creates the info component first;
     * its click callback reports the guide and then opens the profile.
     */
    private val roleAlbumGuideComponent by lazy {
        RoleAlbumGuideComponent(componentContext, roleInfoComponent.view) {
            reportIntimacyGuide()
            openCharacterProfile()
        }
    }
    /**
     * Uses one dimension for both the brief text and its expand button, so the two always match in
     * size.
     */
    private val roleBriefComponent by lazy {
        RoleBriefComponent(componentContext).also { component ->
            val textView = component.briefView.findViewById<CollapsableTextView>(2131560841)
            val dimension = componentContext.context.resources.getDimension(2131428857)
            textView.setTextSize(dimension)
            textView.setExpandBtnTextSize(dimension)
        }
    }

    val descView by lazy {
        LayoutInflater
            .from(componentContext.context)
            .inflate(R.layout.item_component_troller_desc_layout, null)
    }
    val welcomeMessagePopupComponent by lazy {
        WelcomeMessagePopupComponent(componentContext)
    }
    val entranceBtnComponent by lazy {
        EntranceBtnComponent(
            componentContext,
        )
    }

    private val dislikeAnimComponent by lazy {
        DislikeAnimComponent(
            componentContext,
        )
    }
    private val bgmComponent by lazy {
        BgmComponent(
            componentContext,
        )
    }

    private val adoreComponent by lazy {
        AdoreComponent(componentContext)
    }
    private val adoreAnimComponent by lazy {
        AdoreAnimComponent(componentContext)
    }

    /**
     * Each of these callbacks is installed by one intent flow below while that flow is collected
     * and reset to null when collection closes, so invoking it does nothing when no one collects.
     */
    var onModelChanged: (() -> Unit)? = null
    var onStartCallback: (() -> Unit)? = null
    var onDestroyCallback: (() -> Unit)? = null
    var onPauseCallback: (() -> Unit)? = null
    var onResumeCallback: (() -> Unit)? = null
    var onLoginShowCallback: (() -> Unit)? = null // 登录弹窗出现
    var onLoginDismissCallback: (() -> Unit)? = null // 登录弹窗消失
    /**
     * scheme is only stored here; firing onModelChanged makes modelIntentFlow emit an InitState
     * carrying the new profile.
     */
    fun setModel(model: DiscoveryCharacterProfile, scheme: String) {
        this.model = model
        this.scheme = scheme
        onModelChanged?.invoke()
    }

    /**
     * Background is bound and created before bindViews, because bindViews attaches
     * backgroundComponent.roleMainComponent() and then calls initComponent.
     */
    override fun onCreate() {
        super.onCreate()
        backgroundComponent.bindParent(this)
        backgroundComponent.onCreate()
        bindViews()
        bindListeners()
    }

    /**
     * Trace: going from 0 to 1 while overlayState is 0 fades the overlay to 0.5 in 200 ms;
     * returning to 0 from any non-zero state fades it back to 1.0, instantly when
     * ChatConfig.isFadeDisabled is true. Other changes such as 1 to 2 do not animate, but the new
     * state is still recorded.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        backgroundComponent.onScrollStateChanged(state)
        when {
            state == 1 && overlayState == 0 -> {
                overlayViewCl.fadeToZeroAlpha(200L, 0.5f)
            }

            state == 0 && overlayState != 0 -> {

                overlayViewCl.fadeToZeroAlpha(
                    if (ChatConfig.isFadeDisabled()) 0L else 200L,
                    1.0f,
                )
            }
        }
        this@CharacterComponentGroup.overlayState = state
    }

    /**
     * onDestroyCallback makes exitIntentFlow emit EmptyState; the alpha is reset without animation
     * so the card shows fully when it is scrolled back to.
     */
    override fun onUnselected() {
        super.onUnselected()
        backgroundComponent.onDeselected()
        onDestroyCallback?.invoke()
        DiscoverUbcReporter.reportPageLeave()
        DislikeSelector.deselect(model?.characterId)
        overlayViewCl.alpha = 1f
    }

    /**
     * showOverlay is needed because entering a chat fades the overlay to GONE; the report data is
     * only set when a model is bound.
     */
    override fun onSelected() {
        super.onSelected()
        backgroundComponent.onSelected()
        showOverlay()
        updateSpeakerInfo()
        onStartCallback?.invoke()
        model?.let { dto ->
            val ubcCharacterTag =
                DiscoverUbcReporter.classifyCharacter(
                    itemInfo().position,
                    itemInfo().requestId.hashCode(),
                    dto.characterId
                )
            DiscoverUbcReporter.setCurrentData(
                DiscoverCharacterUbcData(
                    pos = itemInfo().position,
                    source = ubcCharacterTag,
                    tplLayout = backgroundComponent.backgroundId(),
                    characterId = dto.characterId,
                    characterName = dto.characterName,
                    isUnlocked = dto.isUnlocked,
                )
            )
        }
        // checkMuteVolume is not a suspend function; it runs inside the lifecycle coroutine.
        lifecycleScope.launch {
            checkMuteVolume()
        }
        ChatConfig.onCharacterSelected()
    }

    /**
     * The pause callback and page-leave report only fire for the selected card, while the chat
     * flag is recorded for every card.
     */
    override fun onPause() {
        super.onPause()
        backgroundComponent.onPause()
        if (isSelected) {
            onPauseCallback?.invoke()
            DiscoverUbcReporter.reportPageLeave()
        }
        // ClinitGuard.flag is set by startChat and by the login-popup event, so a pause during
        // either of them is remembered in pausedWhileChatting.
        if (ClinitGuard.flag) {
            pausedWhileChatting = true
        }
    }

    override fun onResume() {
        super.onResume()
        backgroundComponent.onResume()
        // Cleared for every card on resume, so startChat works again after returning.
        isEntering = false
        // Only the selected card restores its speaker and overlay, emits ReadyState through
        // onResumeCallback and reports a page view.
        if (isSelected) {
            updateSpeakerInfo()
            showOverlay()
            onResumeCallback?.invoke()
            returnedFromChat = false
            DiscoverUbcReporter.reportPageView()
            DiscoverUbcReporter.startFlow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundComponent.onDestroy()
        // Removes the two event-bus registrations made in bindListeners.
        BdEventBus.getDefault().unregister(this)
    }

    /**
     * Required after a fade to zero, which leaves the overlay GONE.
     */
    fun showOverlay() {
        overlayViewCl.alpha = 1f
        overlayViewCl.visibility = View.VISIBLE
    }

    /**
     * Does nothing when there is no model or no tts data; otherwise registers a synthesis request
     * with the character's speaker, pitch and audio control at normal speed.
     */
    fun updateSpeakerInfo() {
        // The speaker is set on a background thread
        model?.tts?.let { tts ->
            ExecutorUtilsExt.postOnElastic(
                {
                    // ttsService is first resolved here, on the elastic executor thread rather
                    // than the main thread.
                    ttsService.registerListener(
                        SynthesisRequest(
                            tts.speakerId,
                            tts.pitch,
                            tts.audioCtrl,
                            VoiceSpeed.NORMAL.value
                        )
                    )
                },
                "character_component_set_speaker_info",
                1
            )
        }
    }

    fun bindViews() {
        // The background's main component is attached before backgroundComponent.initComponent runs.
        attachComponent(roleMainComponentView, backgroundComponent.roleMainComponent())
        backgroundComponent.initComponent()
        // Reading these two lazy views forces their findViewById lookups now.
        blurImageView
        dlDislikeView
        // Each child component goes into its own stub before any of the start functions below runs
        // with this group.
        attachComponent(roleInfoComponentView, roleInfoComponent)
        attachComponent(roleAlbumGuideComponentView, roleAlbumGuideComponent)
        attachComponent(roleBriefComponentView, roleBriefComponent)
        attachComponent(roleWMComponentView, welcomeMessagePopupComponent)
        attachComponent(roleEntranceBtnComponentView, entranceBtnComponent)
        attachComponent(dislikeAnimComponentView, dislikeAnimComponent)
        attachComponent(roleBgmComponentView, bgmComponent)
        attachComponent(adoreComponentView, adoreComponent)
        attachComponent(adoreAnimComponentView, adoreAnimComponent)
        roleInfoComponent.startRoleInfo(this)
        roleBriefComponent.startRoleBrief(this)
        entranceBtnComponent.showGuide(this)
        bgmComponent.launch(this)
        // The step is invoked three times in a row: twice with idleState, then with onChatResumed.
        welcomeMessagePopupComponent.createSelectStep(this)
            .invoke(idleState)
            .invoke(idleState)
            .invoke(onChatResumed)
        createEntranceAction(entranceBtnComponent).invoke(onChatClick)
        launchDislikeFlow(dislikeAnimComponent)
        roleAlbumGuideComponent.startRoleAlbumGuide(this)
        adoreComponent.startAdoreFlow(this)
    }

    fun bindListeners() {
        // Returns true, consuming the touch, while a scroll is in progress (overlayState
        // non-zero).
        rootView.setOnTouchListener { _, _ ->

            overlayState != 0
        }
        welcomeMessagePopupComponent.popupView.onClickWelcomeMessageContent = {
            startChat(fromWelcomeMessage = true)
        }
        // Only the selected card marks itself as back from chat; other cards ignore the event.
        BdEventBus.getDefault().register(
            this,
            DiscoveryEnterEvent::class.java,
            1
        ) {
            LogFacade.getLogger().d(TAG, "发现列表进入，语聊页返回")
            if (!isSelected) {
                return@register
            }
            returnedFromChat = true
        }
        // Popup visibility drives the same login callbacks and ClinitGuard.flag that startChat and
        // requestAudioPermission use, so the popup shown and dismissed emit DoneState and
        // IdleState.
        BdEventBus.getDefault().register(
            this,
            GroupChatMessage::class.java,
            1
        ) {
            LogFacade.getLogger().d(TAG, "点击我的，吊起的登录弹窗 isVisible = ${it.isVisible}")
            if (it.isVisible) {
                // 登录弹窗出现
                onLoginShowCallback?.invoke()
                ClinitGuard.flag = true
            } else {
                // 登录弹窗消失
                onLoginDismissCallback?.invoke()
                ClinitGuard.flag = false
            }
        }
    }























    /**
     * Resolved on first access through ServiceManager.
     */
    private val ttsService: SpeechController by lazy {
        ServiceManager.getService<SpeechController>(SpeechController.serviceHolder.getService())
    }



    /**
     * Fires the login-show callback, which emits DoneState, and sets the chat flag before the
     * permission request; requestAudioPermission clears both at the end, whatever the outcome.
     */
    fun startChat(fromWelcomeMessage: Boolean = false, isTextChat: Boolean = false) {
        if (isEntering) {
            return
        }
        onLoginShowCallback?.invoke()
        ClinitGuard.flag = true
        lifecycleScope.launch {
            requestAudioPermission(componentContext.context, fromWelcomeMessage, isTextChat)
        }
    }

    /**
     * Marks the chat as entered, adds the character to the bot list and hides the album guide,
     * then fades the overlay to 0 over the default 600 ms; after it turns GONE,
     * CharacterLoadAction runs with isTextChat before fromWelcomeMessage.
     */
    fun enterChat(fromWelcomeMessage: Boolean, isTextChat: Boolean) {
        isEntering = true
        markChatted()
        roleAlbumGuideComponent.guideState.flowSelfES<RoleAlbumGuideUiState> {
            copy(isShow = false)
        }
        overlayViewCl.fadeToZeroAlpha(onEnd = CharacterLoadAction(this, isTextChat, fromWelcomeMessage))
    }

    // Voice chat needs the microphone; text chat enters directly
    suspend fun requestAudioPermission(context: Context, fromWelcomeMessage: Boolean, isTextChat: Boolean) {
        if (isTextChat) {
            LogFacade.getLogger().d(TAG, "文聊 not need requestPermission")
            enterChat(fromWelcomeMessage, isTextChat)
        } else {
            // Suspends until the permission result is known; a denial only logs, so no chat is
            // entered.
            val granted = PermissionHelper.requestPermission("permission_source", context, "android.permission.RECORD_AUDIO", 1)
            if (granted) {
                LogFacade.getLogger().d(TAG, "requestPermission isGranted")
                enterChat(fromWelcomeMessage, isTextChat)
            } else {
                LogFacade.getLogger().d(TAG, "requestPermission noGranted")
            }
        }
        // Reached on every path, including denial: emits IdleState and clears the flag that
        // startChat set.
        onLoginDismissCallback?.invoke()
        ClinitGuard.flag = false
    }

    /**
     * A click while the album guide is showing also counts as a guide click; the guide is hidden
     * either way, and the profile only opens when a character id is present, with source set to
     * discover.
     */
    fun openCharacterProfile() {
        if ((roleAlbumGuideComponent.stateSource().value.extendState as RoleAlbumGuideUiState).isShow) {
            IntimacyGuideManager.onGuideClicked()
        }
        roleAlbumGuideComponent.guideState.flowSelfES<RoleAlbumGuideUiState> {
            copy(isShow = false)
        }
        model?.characterId?.let { characterId ->
            val intent = Intent().setComponent(ComponentName(componentContext.context, PROFILE_ACTIVITY))
            intent.putExtra("characterId", characterId)
            intent.putExtra("source", "discover")
            ActivityUtils.startActivitySafely(componentContext.context, intent)
        }
    }

    /**
     * Called from the album guide callback just before openCharacterProfile hides the guide.
     */
    fun reportIntimacyGuide() {
        StatsReporter.report(
            page = "discover",
            type = "intimacy_guide",
            ext = DiscoverUbcReporter.buildExtJson()
        )
    }

    /**
     * Sends intimacy_guide as 1 when the album guide state has isShow set, otherwise 0.
     */
    fun reportNicknameClick() {
        StatsReporter.report(
            page = "discover",
            type = "nickname",
            ext = DiscoverUbcReporter.buildExtJson(
                mapOf(
                    "intimacy_guide" to
                        if ((roleAlbumGuideComponent.stateSource().value.extendState as RoleAlbumGuideUiState).isShow) "1" else "0"
                )
            )
        )
    }

    /**
     * DiscoveryFragment.unlocked is a shared switch: once a mute is found it is set, so the
     * warning toast appears at most once while it stays true. A zero music-stream volume counts as
     * mute, and a missing AudioManager counts as not muted.
     */
    fun checkMuteVolume() {
        if (!DiscoveryFragment.unlocked) {
            val audioManager =
                componentContext.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            val isMute = audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
            if (isMute) {
                DiscoveryFragment.unlocked = true
                ToastUtils.showToast(
                    componentContext.context,
                    R.string.discover_character_start_mute_warn
                )
            }
        }
    }

    /**
     * Skips when no model is bound or the character is already collected; on success isCollection
     * is set, so later calls skip, and the failure callback does nothing.
     */
    fun markChatted() {
        val currentModel = model ?: return
        if (currentModel.isCollection) {
            return
        }
        AssistantApi().addToBotList(
            currentModel.characterId,
            1,
            { currentModel.isCollection = true },
            { }
        )
    }

    /**
     * Every intent must be a BaseState; the cast throws otherwise.
     */
    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return reduceIntent(intent as BaseState)
    }

    /**
     * Maps each intent to a status and keeps all other state fields: Init gives 1, Error 2, Empty
     * 3, Loading 4, Ready 5, Done 6, Idle 7. For example, pausing the selected card emits
     * LoadingState, which gives status 4.
     */
    fun reduceIntent(intent: BaseState): FlowItemState {
        val state: FlowItemState = when (intent) {
            is InitState -> {
                // Positional copy: sets the first two CharacterItemState properties to status 1
                // and the profile carried by the intent.
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(1, intent.initData)
                )
            }

            is ErrorState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 2)
                )
            }

            is EmptyState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 3)
                )
            }

            is LoadingState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 4)
                )
            }

            is ReadyState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 5)
                )
            }

            is DoneState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 6)
                )
            }

            is IdleState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 7)
                )
            }
        }
        return state
    }

    /**
     * Params are set on every call, since the root was inflated without a parent and has none of
     * its own.
     */
    override fun getView(): ViewGroup {
        return (rootView as ViewGroup).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Animates from the view's current alpha to the target; only a target of exactly 0 makes the
     * view GONE at the end, so the 0.5 scroll fade leaves it visible. onEnd runs after that check,
     * once the animation ends.
     */
    fun View.fadeToZeroAlpha(duration: Long = 600L, targetAlpha: Float = 0.0f, onEnd: (() -> Unit)? = null) {
        val view = this
        val animator = ValueAnimator.ofFloat(view.alpha, targetAlpha)
        animator.duration = duration
        animator.addUpdateListener { animation ->
            view.alpha = animation.animatedValue as Float
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (targetAlpha == 0f) {
                    view.visibility = View.GONE
                }
                onEnd?.invoke()
            }
        })
        animator.start()
    }

    // Each of these flows turns one of the callbacks above into an intent
    fun modelIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            // The model is read when the callback fires; a null model sends an empty profile.
            // Collecting a second time would replace this callback, so only one collector receives
            // it.
            onModelChanged = { trySend(InitState(model ?: DiscoveryCharacterProfile())) }
            awaitClose { onModelChanged = null }
        }
    }

    fun popupShowIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            // Fired both by the login popup appearing and by startChat.
            onLoginShowCallback = { trySend(DoneState) }
            awaitClose { onLoginShowCallback = null }
        }
    }

    fun exitIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            // Fired from onUnselected, not from onDestroy.
            onDestroyCallback = { trySend(EmptyState) }
            awaitClose { onDestroyCallback = null }
        }
    }

    fun pauseIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            // Fired from onPause, and only for the selected card.
            onPauseCallback = { trySend(LoadingState) }
            awaitClose { onPauseCallback = null }
        }
    }

    fun startIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            // Fired from onSelected, so selecting a card sets status 2.
            onStartCallback = { trySend(ErrorState) }
            awaitClose { onStartCallback = null }
        }
    }

    fun resumeIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            // Fired from onResume, and only for the selected card.
            onResumeCallback = { trySend(ReadyState) }
            awaitClose { onResumeCallback = null }
        }
    }

    fun popupDismissIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            // Fired by the login popup closing and at the end of requestAudioPermission.
            onLoginDismissCallback = { trySend(IdleState) }
            awaitClose { onLoginDismissCallback = null }
        }
    }

    override fun intents(): Flow<BaseState> {
        // Collecting the merged flow installs all seven callbacks at once; intents arrive in the
        // order the callbacks fire.
        return merge(
            modelIntentFlow(),
            startIntentFlow(),
            exitIntentFlow(),
            pauseIntentFlow(),
            resumeIntentFlow(),
            popupShowIntentFlow(),
            popupDismissIntentFlow()
        )
    }

    override fun onBind() {
        super.onBind()
        val intentFlow = stateSource()
        // Keeps a collector on uiState alive in lifecycleScope, re-emitting each state into a flow
        // with no further operators.
        flow {
            intentFlow.collect {
                emit(it)
            }
        }.launchIn(lifecycleScope)
    }

}

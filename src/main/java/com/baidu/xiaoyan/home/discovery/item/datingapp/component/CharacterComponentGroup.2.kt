package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import albumguide.RoleAlbumGuideState
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import anim.SlideAnimConfig
import api.CharacterApi
import background.BackgroundComponent
import binder.bindAdore
import binder.bindBgm
import binder.bindDislikeAnim
import binder.bindEntranceAction
import binder.bindEntranceBtn
import binder.bindRoleAlbumGuide
import binder.bindRoleBrief
import binder.bindRoleInfo
import binder.bindWelcomeMessagePopup
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.xiaoyan.home.discovery.item.adore.AdoreComponent
import com.baidu.xiaoyan.home.discovery.item.adore.anim.AdoreAnimComponent
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import dislike.DislikeSelector
import app.flow.model.FlowItemState
import flowstate.isSelected
import flowstate.updateExtendState
import discovery.DiscoveryEnterEvent
import discovery.DiscoveryFragment
import discovery.GroupChatMessage
import interaction.FeatureFlags
import intimacy.IntimacyGuideManager
import app.state2.BaseState
import app.state2.CharacterItemState
import java.util.ServiceLoader
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import log.Logger3
import app.character.data.DiscoveryCharacterProfile
import permission.requestPermission
import speech.SpeechController
import speech.SynthesisRequest
import state.MutableState
import state.mutableStateOf
import statistic.reportClick
import toast.ToastUtils
import app.discover.ubc.DiscoverUbcData
import app.discover.ubc.DiscoverUbcReporter
import uistate.uiStateOf

class CharacterComponentGroup(
    componentContext: ComponentContext,
    private val backgroundComponent: BackgroundComponent
) :
    FlowComponentTemplate(componentContext) {
    companion object {
        const val TAG = "CharacterComponentGroup"
    }

    /**
     * Inflated with no parent, so the XML root's layout params are dropped; getView supplies
     * MATCH_PARENT for both dimensions.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(componentContext.context).inflate(R.layout.layout_character, null)
    }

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
     * Starts with a CharacterItemState so that the casts in reduceIntent succeed.
     */
    private val uiState: MutableState<FlowItemState> = mutableStateOf(
        FlowItemState(
            extendState = CharacterItemState()
        )
    )

    /**
     * Set by DiscoveryEnterEvent while this item is selected, and cleared in onResume.
     */
    var returnedFromChat: Boolean = false
    /**
     * Set in onPause while the login popup flag is raised.
     */
    var pausedWhileChatting: Boolean = false

    override fun getUiState(): MutableState<FlowItemState> {
        return uiState
    }

    var model: DiscoveryCharacterProfile? = null
    var scheme: String? = null
    var isEntering: Boolean = false

    /**
     * Last slide state passed to onSlideChanged; 0 means no slide in progress.
     */
    var overlayState: Int = 0

    private val roleInfoComponent by lazy {
        RoleInfoComponent(componentContext, this)
    }
    private val roleAlbumGuideComponent by lazy {
        RoleAlbumGuideComponent(componentContext, this)
    }
    private val roleBriefComponent by lazy {
        RoleBriefComponent(
            componentContext,
        )
    }
    private val welcomeMessagePopupComponent by lazy {
        WelcomeMessagePopupComponent(componentContext)
    }
    private val entranceBtnComponent by lazy {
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
        AdoreComponent(componentContext, this)
    }
    private val adoreAnimComponent by lazy {
        AdoreAnimComponent(componentContext)
    }

    var onModelChanged: (() -> Unit)? = null
    var onStartCallback: (() -> Unit)? = null
    var onDestroyCallback: (() -> Unit)? = null
    var onPauseCallback: (() -> Unit)? = null
    var onResumeCallback: (() -> Unit)? = null
    var onLoginShowCallback: (() -> Unit)? = null // 登录弹窗出现
    var onLoginDismissCallback: (() -> Unit)? = null // 登录弹窗消失
    fun setModel(model: DiscoveryCharacterProfile, scheme: String) {
        this.model = model
        this.scheme = scheme
        onModelChanged?.invoke()
    }

    /**
     * The background component is given this group before its own onCreate. Views and child
     * components are attached before listeners are registered.
     */
    override fun onCreate() {
        super.onCreate()
        backgroundComponent.attachGroup(this)
        backgroundComponent.onCreate()
        bindViews()
        bindListeners()
    }

    /**
     * The comparison uses the previous slide state, which is stored only at the end. Starting a
     * slide (1) from rest fades the overlay to half alpha in 200 ms. Returning to 0 restores full
     * alpha, instantly when slide animations are disabled. Any other transition leaves the alpha
     * unchanged.
     */
    override fun onSlideChanged(state: Int) {
        super.onSlideChanged(state)
        backgroundComponent.onSlideChanged(state)
        when {
            state == 1 && overlayState == 0 -> {
                getOverlayViewCl().fadeToZeroAlpha(200L, 0.5f)
            }

            state == 0 && overlayState != 0 -> {

                getOverlayViewCl().fadeToZeroAlpha(
                    if (SlideAnimConfig.isAnimationDisabled()) 0L else 200L,
                    1.0f,
                )
            }
        }
        this@CharacterComponentGroup.overlayState = state
    }

    /**
     * Alpha is reset to 1 so a later start does not inherit a half-faded or zero-alpha overlay.
     */
    override fun onExit() {
        super.onExit()
        backgroundComponent.onExit()
        onDestroyCallback?.invoke()
        DiscoverUbcReporter.reportPageQuit()
        DislikeSelector.deselect(model?.characterId)
        getOverlayViewCl().alpha = 1f
    }

    override fun onStart() {
        super.onStart()
        backgroundComponent.onStart()
        showOverlay()
        updateSpeakerInfo()
        onStartCallback?.invoke()
        // Reporting data is set only when a model is present. The character tag is derived from
        // the item's position, its type and the character id.
        model?.let { dto ->
            val reporter = DiscoverUbcReporter
            val ubcCharacterTag =
                reporter.classifyCharacter(
                    getItemInfo().position,
                    getItemInfo().type,
                    dto.characterId
                )
            reporter.setCurrentData(
                DiscoverUbcData(
                    characterIndex = getItemInfo().position,
                    characterTag = ubcCharacterTag,
                    sessionId = backgroundComponent.getSessionId(),
                    roleId = dto.characterId,
                    from = dto.from,
                    scheme = dto.scheme,
                )
            )
        }
        lifecycleScope.i {
            checkMuteVolume()
        }
        SlideAnimConfig.onItemStarted()
    }

    /**
     * The quit report and the pause callback fire only for the selected item. Pausing while the
     * login popup is up is recorded in pausedWhileChatting.
     */
    override fun onPause() {
        super.onPause()
        backgroundComponent.onPause()
        if (isSelected(this)) {
            onPauseCallback?.invoke()
            DiscoverUbcReporter.reportPageQuit()
        }
        if (FeatureFlags.isPopupShowing) {
            pausedWhileChatting = true
        }
    }

    /**
     * isEntering is cleared on every resume, even for an item that is not selected; the rest runs
     * only for the selected one. returnedFromChat is cleared here after the resume callback has
     * run.
     */
    override fun onResume() {
        super.onResume()
        backgroundComponent.onResume()
        isEntering = false
        if (isSelected(this)) {
            updateSpeakerInfo()
            showOverlay()
            onResumeCallback?.invoke()
            returnedFromChat = false
            val reporter = DiscoverUbcReporter
            reporter.reportPageView()
            reporter.startFlow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundComponent.onDestroy()
        // Undoes both registrations made in bindListeners.
        BdEventBus.Companion.getDefault().unregister(this)
    }

    fun showOverlay() {
        getOverlayViewCl().alpha = 1f
        getOverlayViewCl().visibility = View.VISIBLE
    }

    /**
     * Does nothing when there is no model or no tts config. The speed is always NORMAL, whatever
     * the model holds.
     */
    fun updateSpeakerInfo() {
        // The speaker is set on a background thread
        model?.tts?.let { tts ->
            ExecutorUtilsExt.postOnElastic(
                {
                    getTtsService().registerListener(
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

    override fun bindViews() {
        // The background's main component is attached before backgroundComponent.bindViews runs.
        attachComponent(getRoleMainComponentView(), backgroundComponent.getMainComponent())
        backgroundComponent.bindViews()
        // These calls only force the lazy view lookups at bind time.
        getBlurImageView()
        getDlDislikeView()
        attachComponent(getRoleInfoComponentView(), getRoleInfoComponent())
        attachComponent(getRoleAlbumGuideComponentView(), getRoleAlbumGuideComponent())
        attachComponent(getRoleBriefComponentView(), getRoleBriefComponent())
        attachComponent(getRoleWMComponentView(), getWelcomeMessagePopupComponent())
        attachComponent(getRoleEntranceBtnComponentView(), getEntranceBtnComponent())
        attachComponent(getDislikeAnimComponentView(), getDislikeAnimComponent())
        attachComponent(getRoleBgmComponentView(), getBgmComponent())
        attachComponent(getAdoreComponentView(), getAdoreComponent())
        attachComponent(getAdoreAnimComponentView(), getAdoreAnimComponent())
        bindRoleInfo(getRoleInfoComponent(), this)
        bindRoleBrief(getRoleBriefComponent(), this)
        bindEntranceBtn(getEntranceBtnComponent(), this)
        bindBgm(getBgmComponent(), this)
        bindWelcomeMessagePopup(getWelcomeMessagePopupComponent(), this)
            .invoke { }
            .invoke { reportIntimacyGuide() }
            .invoke { openCharacterProfile() }
        bindEntranceAction(this, getEntranceBtnComponent()).invoke {
            startChat()
        }
        bindDislikeAnim(this, getDislikeAnimComponent())
        bindRoleAlbumGuide(getRoleAlbumGuideComponent(), this)
        bindAdore(getAdoreComponent(), this)
    }

    fun bindListeners() {
        // Returning true consumes every touch on the root while a slide is in progress
        // (overlayState != 0), so taps during a swipe do not reach the child views.
        getRootView().setOnTouchListener { _, _ ->

            overlayState != 0
        }
        getWelcomeMessagePopupComponent().popupView.setOnClickWelcomeMessageContent {
            startChat(fromWelcomeMessage = true)
        }
        val eventBus = BdEventBus.Companion
        eventBus.getDefault().register(
            this,
            DiscoveryEnterEvent::class.java,
            1
        ) {
            Logger3.getInstance().d(TAG, "发现列表进入，语聊页返回")
            // Only the selected item records that it came back from chat.
            if (!isSelected(this@CharacterComponentGroup)) {
                return@register
            }
            returnedFromChat = true
        }
        eventBus.getDefault().register(
            this,
            GroupChatMessage::class.java,
            1
        ) {
            Logger3.getInstance().d(TAG, "点击我的，吊起的登录弹窗 isVisible = ${it.isVisible}")
            // The visibility reported in the message drives both the popup callbacks and the
            // shared popup flag.
            if (it.isVisible) {
                // 登录弹窗出现
                onLoginShowCallback?.invoke()
                FeatureFlags.isPopupShowing = true
            } else {
                // 登录弹窗消失
                onLoginDismissCallback?.invoke()
                FeatureFlags.isPopupShowing = false
            }
        }
    }

    fun getRootView(): View {
        return rootView
    }

    fun getDlDislikeView(): ImageView {
        return dlDislikeView
    }

    fun getEntranceBtnComponent(): EntranceBtnComponent {
        return entranceBtnComponent
    }

    fun getOverlayViewCl(): ConstraintLayout {
        return overlayViewCl
    }

    fun getAdoreComponent(): AdoreComponent {
        return adoreComponent
    }

    fun getAdoreComponentView(): ComponentViewStub {
        return adoreComponentView
    }

    fun getAdoreAnimComponent(): AdoreAnimComponent {
        return adoreAnimComponent
    }

    fun getAdoreAnimComponentView(): ComponentViewStub {
        return adoreAnimComponentView
    }

    fun getRoleAlbumGuideComponent(): RoleAlbumGuideComponent {
        return roleAlbumGuideComponent
    }

    fun getRoleAlbumGuideComponentView(): ComponentViewStub {
        return roleAlbumGuideComponentView
    }

    fun getRoleBriefComponentView(): ComponentViewStub {
        return roleBriefComponentView
    }

    fun getRoleBriefComponent(): RoleBriefComponent {
        return roleBriefComponent
    }

    fun getRoleEntranceBtnComponentView(): ComponentViewStub {
        return roleEntranceBtnComponentView
    }

    fun getRoleInfoComponent(): RoleInfoComponent {
        return roleInfoComponent
    }

    fun getRoleInfoComponentView(): ComponentViewStub {
        return roleInfoComponentView
    }

    fun getBlurImageView(): ImageView {
        return blurImageView
    }

    fun getRoleBgmComponentView(): ComponentViewStub {
        return roleBgmComponentView
    }

    fun getRoleMainComponentView(): ComponentViewStub {
        return roleMainComponentView
    }

    fun getRoleWMComponentView(): ComponentViewStub {
        return roleWMComponentView
    }

    fun getDislikeAnimComponent(): DislikeAnimComponent {
        return dislikeAnimComponent
    }

    fun getDislikeAnimComponentView(): ComponentViewStub {
        return dislikeAnimComponentView
    }

    fun getBgmComponent(): BgmComponent {
        return bgmComponent
    }

    /**
     * The first registered SpeechController is used. first() throws NoSuchElementException if none
     * is registered. The lookup happens on first use, which is the background task in
     * updateSpeakerInfo.
     */
    private val ttsService: SpeechController by lazy {
        ServiceLoader.load(SpeechController::class.java).first()
    }

    fun getTtsService(): SpeechController {
        return ttsService
    }

    fun getWelcomeMessagePopupComponent(): WelcomeMessagePopupComponent {
        return welcomeMessagePopupComponent
    }

    /**
     * isEntering is set only in enterChat and cleared in onResume, so repeated taps are ignored
     * until the page resumes. The popup flag is raised before the permission request, and
     * requestAudioPermission always lowers it again, whatever the outcome.
     */
    fun startChat(fromWelcomeMessage: Boolean = false, isTextChat: Boolean = false) {
        if (isEntering) {
            return
        }
        onLoginShowCallback?.invoke()
        FeatureFlags.isPopupShowing = true
        lifecycleScope.launch {
            requestAudioPermission(componentContext.context, fromWelcomeMessage, isTextChat)
        }
    }

    fun enterChat(fromWelcomeMessage: Boolean, isTextChat: Boolean) {
        // Set before the fade starts, so taps during the 600 ms animation cannot launch the chat
        // twice.
        isEntering = true
        markChatted()
        getRoleAlbumGuideComponent().guideState.value =
            updateExtendState(getRoleAlbumGuideComponent().guideState.value) { guideState: RoleAlbumGuideState ->
                guideState.copy(showGuide = false)
            }
        // With the default target of 0 the overlay ends GONE. The chat scheme is opened only after
        // the fade finishes. If scheme is null, nothing is launched, but the overlay is still
        // hidden until showOverlay runs again.
        getOverlayViewCl().fadeToZeroAlpha(onEnd = {
            scheme?.let { chatScheme ->
                ActivityUtils.startActivitySafely(
                    componentContext.context,
                    Intent(Intent.ACTION_VIEW, Uri.parse(chatScheme))
                )
            }
        })
    }

    // Voice chat needs the microphone; text chat enters directly
    suspend fun requestAudioPermission(context: Context, fromWelcomeMessage: Boolean, isTextChat: Boolean) {
        if (isTextChat) {
            Logger3.getInstance().d(TAG, "文聊 not need requestPermission")
            enterChat(fromWelcomeMessage, isTextChat)
        } else {
            val granted = requestPermission("permission_source", context, "android.permission.RECORD_AUDIO", 1)
            // When permission is denied, isEntering stays false, so the user can tap again and
            // retry.
            if (granted) {
                Logger3.getInstance().d(TAG, "requestPermission isGranted")
                enterChat(fromWelcomeMessage, isTextChat)
            } else {
                Logger3.getInstance().d(TAG, "requestPermission noGranted")
            }
        }
        // Runs on every path, including denial, so the popup flag never stays raised after a
        // request.
        onLoginDismissCallback?.invoke()
        FeatureFlags.isPopupShowing = false
    }

    fun openCharacterProfile() {
        // A guide click is counted only when the guide is actually showing. The guide is hidden
        // either way.
        if ((uiStateOf(getRoleAlbumGuideComponent()).value.extendState as RoleAlbumGuideState).showGuide) {
            IntimacyGuideManager.onGuideClicked()
        }
        getRoleAlbumGuideComponent().guideState.value =
            updateExtendState(getRoleAlbumGuideComponent().guideState.value) { guideState: RoleAlbumGuideState ->
                guideState.copy(showGuide = false)
            }
        // The profile opens only when the model has a character id.
        model?.characterId?.let { characterId ->
            val intent = Intent(componentContext.context, CharacterProfileActivity::class.java)
            intent.putExtra("characterId", characterId)
            intent.putExtra("source", "discover")
            ActivityUtils.startActivitySafely(componentContext.context, intent)
        }
    }

    fun reportIntimacyGuide() {
        reportClick(
            page = "discover",
            type = "intimacy_guide",
            ext = DiscoverUbcReporter.buildExtParams()
        )
    }

    fun reportNicknameClick() {
        reportClick(
            page = "discover",
            type = "nickname",
            ext = DiscoverUbcReporter.buildExtParams(
                mapOf(
                    "intimacy_guide" to
                        if ((uiStateOf(getRoleAlbumGuideComponent()).value.extendState as RoleAlbumGuideState).showGuide) "1" else "0"
                )
            )
        )
    }

    /**
     * The warning is shown at most once, as long as the DiscoveryFragment flag stays set. A
     * missing AudioManager is treated as not muted.
     */
    fun checkMuteVolume() {
        val companion = DiscoveryFragment.Companion
        if (!companion.isMuteTipShown()) {
            val audioManager =
                componentContext.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            val isMute = audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
            if (isMute) {
                companion.setMuteTipShown(true)
                ToastUtils.showToast(
                    componentContext.context,
                    R.string.discover_character_start_mute_warn,
                    true
                )
            }
        }
    }

    fun markChatted() {
        // Skips the call when there is no model or the character is already marked. hasChatted is
        // set only in the success callback. A failed request changes nothing, so the next entry
        // tries again.
        val currentModel = model ?: return
        if (currentModel.hasChatted) {
            return
        }
        CharacterApi().addRecentChat(
            currentModel.characterId,
            1,
            { currentModel.hasChatted = true },
            { }
        )
    }

    override fun reduce(action: ComponentIntent): ComponentState {
        return reduceIntent(action as BaseState)
    }

    /**
     * Every branch copies the current CharacterItemState and changes only its status. Init → 1
     * (together with initData), Error → 2, Empty → 3, Loading → 4, Ready → 5, Done → 6, Idle → 7.
     * The casts hold only while extendState is a CharacterItemState, as it is from construction.
     */
    fun reduceIntent(intent: BaseState): FlowItemState {
        val state: FlowItemState = when (intent) {
            is BaseState.InitState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(1, intent.initData)
                )
            }

            is BaseState.ErrorState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 2)
                )
            }

            is BaseState.EmptyState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 3)
                )
            }

            is BaseState.LoadingState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 4)
                )
            }

            is BaseState.ReadyState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 5)
                )
            }

            is BaseState.DoneState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 6)
                )
            }

            is BaseState.IdleState -> {
                getUiState().value.copy(
                    extendState = (getUiState().value.extendState as CharacterItemState).copy(status = 7)
                )
            }
        }
        return state
    }

    override fun getView(): ViewGroup {
        return (getRootView() as ViewGroup).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Animates alpha from its current value, not from 1, so a fade started mid-way continues
     * smoothly. The view is set to GONE only when the target is exactly 0f; a partial fade such as
     * 0.5f leaves it visible. onEnd runs after that, once the animation finishes.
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
        // Each intent flow installs its callback when collection starts and clears it when
        // collection ends. Only one collector can hold a callback at a time; a second collection
        // would replace the first one's callback. A trySend whose result is rejected is dropped
        // without notice.
        return callbackFlow {
            // The model is read when the callback fires, and setModel assigns it before invoking,
            // so the new profile is what gets sent.
            onModelChanged = { trySend(BaseState.InitState(model)) }
            awaitClose { onModelChanged = null }
        }
    }

    fun popupShowIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            onLoginShowCallback = { trySend(BaseState.DoneState) }
            awaitClose { onLoginShowCallback = null }
        }
    }

    fun exitIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            onDestroyCallback = { trySend(BaseState.EmptyState) }
            awaitClose { onDestroyCallback = null }
        }
    }

    fun pauseIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            onPauseCallback = { trySend(BaseState.LoadingState) }
            awaitClose { onPauseCallback = null }
        }
    }

    fun startIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            onStartCallback = { trySend(BaseState.ErrorState) }
            awaitClose { onStartCallback = null }
        }
    }

    fun resumeIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            onResumeCallback = { trySend(BaseState.ReadyState) }
            awaitClose { onResumeCallback = null }
        }
    }

    fun popupDismissIntentFlow(): Flow<BaseState> {
        return callbackFlow {
            onLoginDismissCallback = { trySend(BaseState.IdleState) }
            awaitClose { onLoginDismissCallback = null }
        }
    }

    /**
     * Lifecycle callbacks reach reduceIntent through these flows: start → ErrorState, exit →
     * EmptyState, pause → LoadingState, resume → ReadyState. Popup show → DoneState and popup
     * dismiss → IdleState.
     */
    override fun mergeFlows(): Flow<BaseState> {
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

    /**
     * The merged intents are collected in lifecycleScope and last as long as that scope.
     */
    override fun onBindFlows() {
        super.onBindFlows()
        val intentFlow = getIntentFlow()
        flow {
            intentFlow.collect {
                emit(it)
            }
        }.launchIn(lifecycleScope)
    }

}

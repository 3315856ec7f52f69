/*
 * Hosts one character card in a discovery feed. It inflates a layout, attaches seven child
 * components to view stubs and feeds them this group's state flow. Lifecycle overrides, event-bus
 * events and bindModel call nullable callbacks, and each callback exists only while its
 * callbackFlow is collected through intentFlow; reduce then turns each intent into a status code
 * in the state. Taps on several child views lead to enterChat, which requests the record-audio
 * permission in lifecycleScope and, if it is granted, fades the overlay out and opens chat.
 * onCreate must run setupViews before bindListeners, because the listeners use views that are
 * created by the attached children.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.assistant.AssistantApi
import binder.ComponentBinder
import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideView
import com.baidu.xiaoyan.home.discovery.item.guide.bottom.ScrollUpBottomGuideComponent
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent
import component.ComponentContext
import app.discovery2.ClearEvent
import app.discovery2.DiscoveryFragment
import app.discovery2.LoginStateEvent
import display.DensityUtils
import feed.BotMessage
import item.ItemHolder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import app.duplex.log.LogFacade
import permission.PermissionRequester
import app.character.model.CharacterProfile
import scrollhint.ScrollHintConfig
import app.tts.TtsManager
import app.discover.ubc.DiscoverUbcData
import app.discover.ubc.DiscoverUbcReporter
import app.image.ToastUtils
import app.image.ViewClickUtil

class CharacterComponentGroup(componentContext: ComponentContext) : FlowComponentTemplate(componentContext) {
    /**
     * Inflated with a null parent, so the root has no layout params from a parent;
     * getContainerView supplies them.
     */
    val contentView: View by lazy {
        LayoutInflater.from(componentContext.context).inflate(R.layout.discovery_character_layout, null)
    }

    /**
     * The overlay faded by animateAlpha: onCreate dims it to 0.5, scrolling dims and restores it,
     * and ensureOverlayVisible resets it to fully opaque.
     */
    val overlayLayout: ConstraintLayout by lazy {
        contentView.findViewById<ConstraintLayout>(R.id.character_container_layout)
    }
    val voiceButton: ImageView by lazy {
        contentView.findViewById<ImageView>(R.id.character_voice_iv)
    }
    /**
     * Each stub is looked up lazily on first use, and setupViews attaches the matching child
     * component into it.
     */
    val entranceBtnStub: ComponentViewStub by lazy {
        contentView.findViewById(R.id.entrance)
    }

    val guideStub: ComponentViewStub by lazy {
        contentView.findViewById(R.id.guide_stub)
    }
    val bottomGuideStub: ComponentViewStub by lazy {
        contentView.findViewById(R.id.bottom_guide_stub)
    }
    val roleInfoStub: ComponentViewStub by lazy {
        contentView.findViewById(R.id.roleinfo)
    }
    val roleBriefStub: ComponentViewStub by lazy {
        contentView.findViewById(R.id.rolebrief)
    }

    val welcomeStub: ComponentViewStub by lazy {
        contentView.findViewById(R.id.welcome_message)
    }

    val videoPlayerStub: ComponentViewStub by lazy {
        contentView.findViewById(R.id.video_player_stub)
    }

    /**
     * Starts from a default CharacterState; reduce builds every later value as a copy of the
     * current one.
     */
    override val state = MutableStateFlow(ItemHolder(CharacterState()))

    /**
     * Children are built on first access. guideComponent is built even when setupViews skips
     * attaching it, because its bindings are still set up.
     */
    val videoPlayer: VideoPlayerComponent by lazy {
        VideoPlayerComponent(componentContext)
    }
    val guideComponent: ScrollUpGuideComponent by lazy {
        ScrollUpGuideComponent(componentContext)
    }
    val bottomGuideComponent: ScrollUpBottomGuideComponent by lazy {
        ScrollUpBottomGuideComponent(componentContext)
    }
    val roleInfoComponent: RoleInfoComponent by lazy {
        RoleInfoComponent(componentContext)
    }
    val roleBriefComponent: RoleBriefComponent by lazy {
        RoleBriefComponent(componentContext)
    }
    val welcomeComponent: WelcomeMessageComponent by lazy {
        WelcomeMessageComponent(componentContext)
    }
    val entranceBtnComponent: EntranceBtnComponent by lazy {
        EntranceBtnComponent(componentContext)
    }
    /**
     * True between onSelected and onDeselected; it gates the pause and resume work and the
     * ClearEvent handling.
     */
    var isActive: Boolean = false
    /**
     * Set by ClearEvent only while this card is active; cleared again on selection and on resume.
     */
    var isReloaded = false
    /**
     * Set in onPause when CharacterConfig.enabled is true, meaning a chat or login dialog had been
     * signalled as shown.
     */
    var pausedWhileDialogShown = false
    var characterModel: CharacterProfile? = null
    /**
     * Set by showVoiceOverlay so repeated enterChat calls return early; onResume clears it after
     * returning from chat.
     */
    var voiceVisible = false
    /**
     * Last value passed to onScrollStateChanged; 0 is idle, and while it is nonzero the touch
     * listener consumes touches.
     */
    var scrollState = 0
    var botMessage: BotMessage? = null

    /**
     * Each callback is installed by its callbackFlow and reset to null in awaitClose, so any
     * invocation made while nothing collects intentFlow is dropped.
     */
    var onBindCallback: (() -> Unit)? = null
    var onEnterCallback: (() -> Unit)? = null
    var onLeaveCallback: (() -> Unit)? = null
    var onPauseCallback: (() -> Unit)? = null
    var onResumeCallback: (() -> Unit)? = null
    var onShowCallback: (() -> Unit)? = null
    var onHideCallback: (() -> Unit)? = null
    /**
     * Holds the most recently posted margin update so onDestroy can remove it from the view's
     * queue.
     */
    var delayedRunnable: Runnable? = null

    override val view: View
        get() = getContainerView()

    /**
     * Layout params are set on every call because the inflated root has none of its own.
     */
    override fun getContainerView(): ViewGroup {
        val group = contentView as ViewGroup
        group.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return group
    }

    /**
     * Order: the overlay is made opaque, the card is marked active, its voice config is pushed to
     * TTS, and the Selected intent is emitted before reporting starts.
     */
    override fun onSelected() {
        super.onSelected()
        ensureOverlayVisible()
        isActive = true
        applyModelConfig()
        onEnterCallback?.invoke()
        // The ranking result is stored with the character's id, name and position; nothing is
        // stored when no profile is bound.
        val relationship = DiscoverUbcReporter.compareRank(itemInfo().position, itemInfo().type)
        characterModel?.let {
            DiscoverUbcReporter.setUbcData(
                DiscoverUbcData(
                    it.characterId,
                    it.characterName,
                    itemInfo().position,
                    relationship
                )
            )
        }
        // isReloaded is cleared in a coroutine on lifecycleScope rather than inline.
        lifecycleScope.launch {
            isReloaded = false
        }
        scheduleDefaultMargin()
    }

    /**
     * Emits Deselected through onLeaveCallback and closes the reporting flow opened by selection.
     */
    override fun onDeselected() {
        super.onDeselected()
        isActive = false
        onLeaveCallback?.invoke()
        DiscoverUbcReporter.endFlow()
    }

    /**
     * Marks voiceVisible, adds the character to the bot list and reports the chat source. It then
     * fades the overlay to 0 over 600 ms (the defaults), which leaves it GONE, and only afterwards
     * opens the chat with startVoice.
     */
    fun showVoiceOverlay(startVoice: Boolean, source: String) {
        voiceVisible = true
        loadCharacterData()
        DiscoverUbcReporter.reportGoToChat(source)
        animateAlpha(overlayLayout, callback = {
            entranceBtnComponent.openChat(startVoice)
        })
    }

    /**
     * Forwards each position change to the bottom guide.
     */
    override fun setPosition(position: Int) {
        super.setPosition(position)
        dispatchScrollOffset(position)
    }

    /**
     * Requests RECORD_AUDIO with request code 1. If it is granted, it opens the overlay and marks
     * the scroll hint used. In both outcomes it emits DialogHidden and clears
     * CharacterConfig.enabled, undoing what enterChat set.
     */
    suspend fun requestRecordPermission(context: Context, startVoice: Boolean, source: String) {
        val result = PermissionRequester.request(
            "permission_source",
            context,
            "android.permission.RECORD_AUDIO",
            1
        )
        if (result) {
            LogFacade.getInstance().d("CharacterComponentGroup", "requestPermission isGranted")
            showVoiceOverlay(startVoice, source)
            launchWhenEnabled()
        } else {
            LogFacade.getInstance().d("CharacterComponentGroup", "requestPermission noGranted")
        }

        onHideCallback?.invoke()
        CharacterConfig.enabled = false
    }

    fun ensureOverlayVisible() {
        // Skips the work when alpha is already 1. Otherwise the alpha and visibility are both
        // restored, since a fade to 0 leaves the view GONE.
        if (overlayLayout.alpha == 1f) {
            return
        }
        overlayLayout.run {
            alpha = 1f
            visibility = View.VISIBLE
        }
    }

    fun dispatchScrollOffset(pos: Int) {
        // Passes pos to the bottom guide together with each state value delivered through this
        // binding.
        ComponentBinder.bind(bottomGuideComponent, stateFlow()).invoke {
            bottomGuideComponent.onPositionChanged(pos, it)
        }
    }

    fun applyModelConfig() {
        // Returns silently when no profile or no TTS config is bound; otherwise speaker, audio
        // control text and pitch are applied in that order.
        val model = characterModel ?: return
        val ttsConfig = model.tts ?: return
        TtsManager.setSpeaker(ttsConfig.speakerId)
        TtsManager.applyCtrlText(audioCtrl = ttsConfig.audioCtrl)
        TtsManager.setSpeakPitch(ttsConfig.pitch)
    }

    /**
     * After 200 ms, sets the entrance button's bottom margin, converting dp to px; for example, 80
     * becomes DensityUtils.dp2px(80) pixels.
     */
    fun scheduleMarginUpdate(value: Int) {
        delayedRunnable = Runnable {
            val entranceView = entranceBtnComponent.entranceView
            entranceView.layoutParams =
                (entranceBtnComponent.entranceView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    bottomMargin = DensityUtils.dp2px(value).toInt()
                }
        }
        // The posted runnable is kept in delayedRunnable so onDestroy can cancel it.
        entranceBtnComponent.entranceView.postDelayed(
            delayedRunnable,
            200
        )
    }

    /**
     * The first item uses 22 dp while the scroll hint is enabled; every other case uses 80 dp. For
     * example, position 0 with the hint gives 22, and position 3 gives 80.
     */
    fun scheduleDefaultMargin() {
        scheduleMarginUpdate(
            if ((itemInfo().position == 0) && ScrollHintConfig.isEnabled) 22 else 80
        )
    }

    fun ensureVolumeAudible() {
        // DiscoveryFragment.state acts as a shown-once flag: once the toast has appeared for a
        // muted music stream, later calls return here.
        if (DiscoveryFragment.state) {
            return
        }
        with(AppContextHolder.context) {
            (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.let {
                if (it.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    DiscoveryFragment.state = true
                    ToastUtils.show(this, R.string.discovery_volume_toast, true)
                }
            }
        }
    }

    fun loadCharacterData() {
        // Skips the call when no profile is bound or the character was already added; success sets
        // addButtonEnabled so later calls return early, and failures are ignored.
        val character = characterModel ?: return
        if (character.addButtonEnabled) {
            return
        }
        AssistantApi().addToBotList(
            character.characterId,
            1,
            {
                character.addButtonEnabled = true
            },
            { code, message ->
            }
        )
    }

    /**
     * Bind is the only intent that replaces the stored profile; every other intent keeps the data
     * and changes only the status. For example, Paused after Bind leaves the profile in place with
     * status 4.
     */
    override fun reduce(intent: CharacterIntent): ItemHolder<CharacterState> {
        // Every intent maps to its own status code of the item state.
        return when (intent) {
            is CharacterIntent.Bind -> state.value.copy(itemState = state.value.itemState.copy(1, intent.data))
            is CharacterIntent.Selected -> state.value.copy(itemState = state.value.itemState.copy(status = 2))
            is CharacterIntent.Deselected -> state.value.copy(itemState = state.value.itemState.copy(status = 3))
            is CharacterIntent.Paused -> state.value.copy(itemState = state.value.itemState.copy(status = 4))
            is CharacterIntent.Resumed -> state.value.copy(itemState = state.value.itemState.copy(status = 5))
            is CharacterIntent.DialogShown -> state.value.copy(itemState = state.value.itemState.copy(status = 6))
            is CharacterIntent.DialogHidden -> state.value.copy(itemState = state.value.itemState.copy(status = 7))
        }
    }

    override fun setupViews() {
        // The icon reflects TTS state at setup; later changes arrive through the observer in
        // bindListeners.
        voiceButton.setImageResource(if (TtsManager.isEnabled()) R.drawable.scrollview_voice_open else R.drawable.scrollview_voice_close)

        // The scroll-up guide is only attached while it has not been shown yet.
        if (!ScrollUpGuideView.hasShown()) {
            addChildComponent(attachComponentToStub(guideStub, guideComponent), this)
        }
        addChildComponent(attachComponentToStub(bottomGuideStub, bottomGuideComponent), this)
        addChildComponent(attachComponentToStub(roleInfoStub, roleInfoComponent), this)
        addChildComponent(attachComponentToStub(roleBriefStub, roleBriefComponent), this)
        addChildComponent(attachComponentToStub(welcomeStub, welcomeComponent), this)
        addChildComponent(attachComponentToStub(entranceBtnStub, entranceBtnComponent), this)
        addChildComponent(attachComponentToStub(videoPlayerStub, videoPlayer), this)

        // The guide reacts to both the host state and the welcome component's output.
        ComponentBinder.bind(guideComponent, stateFlow()).invoke {
            guideComponent.onHostStateChanged(it)
        }
        ComponentBinder.bind(guideComponent, welcomeComponent.outputFlow()).invoke {
            guideComponent.onWelcomeEvent(it)
        }
        ComponentBinder.bind(roleInfoComponent, stateFlow()).invoke {
            roleInfoComponent.onHostStateChanged(it)
        }
        ComponentBinder.bind(roleBriefComponent, stateFlow()).invoke {
            roleBriefComponent.onHostStateChanged(it)
        }
        ComponentBinder.bind(welcomeComponent, stateFlow()).invoke {
            welcomeComponent.onHostStateChanged(it)
        }
        ComponentBinder.bind(entranceBtnComponent, stateFlow()).invoke {
            entranceBtnComponent.onHostStateChanged(it)
        }
        // The entrance button, like the guide, also follows the welcome component's output.
        ComponentBinder.bind(entranceBtnComponent, welcomeComponent.outputFlow()).invoke {
            entranceBtnComponent.onWelcomeEvent(it)
        }
        // Any output from the entrance button or role info opens chat with the default arguments:
        // no voice start and the "click" source.
        ComponentBinder.bind(this, entranceBtnComponent.outputFlow()).invoke {
            enterChat()
        }
        ComponentBinder.bind(this, roleInfoComponent.outputFlow()).invoke {
            enterChat()
        }
        ComponentBinder.bind(videoPlayer, stateFlow()).invoke {
            videoPlayer.onHostStateChanged(it)
        }
    }

    fun bindListeners() {
        // Returning true while a scroll is in progress consumes touches on the card.
        contentView.setOnTouchListener { touchView, motionEvent ->
            scrollState != 0
        }
        voiceButton.setOnClickListener {
            // Reports the state being switched to, 1 when turning voice on, before flipping it;
            // the icon is updated by the observer below, not here.
            DiscoverUbcReporter.reportVoiceSwitch(if (!TtsManager.isEnabled()) 1 else 0)
            TtsManager.setEnabled(!TtsManager.isEnabled())
        }

        TtsManager.enabledData.observe(this) { enabled ->
            voiceButton.setImageResource(if (enabled) R.drawable.scrollview_voice_open else R.drawable.scrollview_voice_close)
        }
        roleInfoComponent.roleInfoView.setOnClickTitleImage {
            enterChat()
        }
        ViewClickUtil.setClickListener(videoPlayer.view) {
            enterChat()
        }
        ViewClickUtil.setClickListener(entranceBtnComponent.entranceView) {
            enterChat()
        }
        ViewClickUtil.setClickListener(roleBriefComponent.briefView) {
            enterChat()
        }
        welcomeComponent.messageView.setOnClickWelcomeMessageContent {
            enterChat()
        }

        // Registered with this group as the subscriber, so the single unregister call in onDestroy
        // removes both handlers.
        BdEventBus.default.register(
            this,
            ClearEvent::class.java,
            1
        ) { _ ->
            LogFacade.getInstance().d(
                "CharacterComponentGroup",
                "\u53d1\u73b0\u5217\u8868\u8fdb\u5165\uff0c\u8bed\u804a\u9875\u8fd4\u56de"
            )
            // A ClearEvent marks a reload only for the card that is currently active.
            if (isActive) {
                isReloaded = true
            }
        }
        BdEventBus.default.register(
            this,
            LoginStateEvent::class.java,
            1
        ) { event ->
            LogFacade.getInstance().d(
                "CharacterComponentGroup",
                "\u70b9\u51fb\u6211\u7684\uff0c\u540a\u8d77\u7684\u767b\u5f55\u5f39\u7a97 isVisible = " + event.isVisible
            )
            // Mirrors login-dialog visibility into the show or hide intent and into
            // CharacterConfig.enabled.
            val showing = if (event.isVisible) {
                onShowCallback?.invoke()
                true
            } else {
                onHideCallback?.invoke()
                false
            }
            CharacterConfig.enabled = showing
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Children must be attached before bindListeners reaches their views.
        setupViews()
        bindListeners()
        // The overlay starts dimmed until onSelected or a scroll stop restores it.
        overlayLayout.alpha = 0.5f
    }

    override fun onInit() {
        super.onInit()
        // Collects the state flow for the life of lifecycleScope and discards the values.
        val source = stateFlow()
        flow { emitAll(source) }.launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        BdEventBus.default.unregister(this)
        // Cancels a margin update still queued on the entrance view.
        entranceBtnComponent.entranceView.removeCallbacks(delayedRunnable)
        delayedRunnable = null
    }

    override fun onPause() {
        super.onPause()
        // Emits Paused and ends reporting only for the active card.
        if (isActive) {
            onPauseCallback?.invoke()
            DiscoverUbcReporter.endFlow()
        }
        if (CharacterConfig.enabled) {
            pausedWhileDialogShown = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the guard so enterChat works again after returning from chat.
        voiceVisible = false
        if (isActive) {
            // Reapplies the voice config and restores the overlay, because another card or the
            // chat screen may have changed both.
            applyModelConfig()
            ensureOverlayVisible()
            onResumeCallback?.invoke()
            isReloaded = false
            DiscoverUbcReporter.restartFlow()
            DiscoverUbcReporter.reportDisplay()
        }
    }

    override fun onScrollStateChanged(newState: Int) {
        super.onScrollStateChanged(newState)
        // Fades only on edges between idle and active. For example, 0→1 dims to 0.5 over 200 ms,
        // 1→2 changes nothing, and 2→0 restores 1.0.
        if (newState == 1 && scrollState == 0) {
            animateAlpha(overlayLayout, 200L, 0.5f)
        } else if (newState == 0 && scrollState != 0) {
            animateAlpha(overlayLayout, 200L, 1.0f)
        }
        if (newState == 0) {
            // Every return to idle reschedules the 80 dp margin, whatever the item's position.
            scheduleMarginUpdate(80)
        }
        scrollState = newState
    }

    fun bindModel(model: BotMessage) {
        botMessage = model
        // Unchecked nullable cast: a null data field gives a null profile, and a non-null value of
        // another type throws ClassCastException.
        characterModel = model.data as CharacterProfile?
        onBindCallback?.invoke()
    }

    fun enterChat(startVoice: Boolean = false, source: String = "click") {
        // Ignored while the overlay for chat is already showing.
        if (voiceVisible) {
            return
        }
        // Signals the dialog as shown before the permission request, which runs asynchronously and
        // clears the flag when it finishes.
        onShowCallback?.invoke()
        CharacterConfig.enabled = true
        lifecycleScope.launch {
            requestRecordPermission(contentView.context, startVoice, source)
        }
    }

    fun launchWhenEnabled() {
        // Marks the scroll hint as used once chat is entered while the hint is enabled.
        if (ScrollHintConfig.isEnabled) {
            lifecycleScope.launch {
                ScrollHintConfig.markUsed()
            }
        }
    }

    override fun intentFlow(): Flow<CharacterIntent> {
        // The seven callback flows are collected together, so every callback is live only while
        // this merged flow is collected.
        return merge(
            bindFlow(),
            enterFlow(),
            leaveFlow(),
            pauseFlow(),
            resumeFlow(),
            dialogShowFlow(),
            dialogHideFlow()
        )
    }

    fun bindFlow(): Flow<CharacterIntent> {
        // trySend never suspends and drops the intent if the channel buffer is full. A second
        // collection replaces the callback, and the first collection's awaitClose later sets it
        // back to null.
        return callbackFlow {
            onBindCallback = { trySend(CharacterIntent.Bind(characterModel)) }
            awaitClose { onBindCallback = null }
        }
    }

    fun dialogShowFlow(): Flow<CharacterIntent> {
        return callbackFlow {
            onShowCallback = { trySend(CharacterIntent.DialogShown) }
            awaitClose { onShowCallback = null }
        }
    }

    fun leaveFlow(): Flow<CharacterIntent> {
        return callbackFlow {
            onLeaveCallback = { trySend(CharacterIntent.Deselected) }
            awaitClose { onLeaveCallback = null }
        }
    }

    fun pauseFlow(): Flow<CharacterIntent> {
        return callbackFlow {
            onPauseCallback = { trySend(CharacterIntent.Paused) }
            awaitClose { onPauseCallback = null }
        }
    }

    fun enterFlow(): Flow<CharacterIntent> {
        return callbackFlow {
            onEnterCallback = { trySend(CharacterIntent.Selected) }
            awaitClose { onEnterCallback = null }
        }
    }

    fun resumeFlow(): Flow<CharacterIntent> {
        return callbackFlow {
            onResumeCallback = { trySend(CharacterIntent.Resumed) }
            awaitClose { onResumeCallback = null }
        }
    }

    fun dialogHideFlow(): Flow<CharacterIntent> {
        return callbackFlow {
            onHideCallback = { trySend(CharacterIntent.DialogHidden) }
            awaitClose { onHideCallback = null }
        }
    }

    fun animateAlpha(view: View, durationInMillis: Long = 600, targetAlpha: Float = 0f, callback: (() -> Unit)? = null) {
        // Animates from the view's current alpha, so a fade interrupted midway continues from
        // where it was.
        ValueAnimator.ofFloat(view.alpha, targetAlpha).apply {
            this.duration = durationInMillis
            addUpdateListener {
                view.alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Only an exact target of 0 hides the view, so dimming to 0.5 keeps it visible
                    // and clickable.
                    if (targetAlpha == 0f) {
                        view.visibility = View.GONE
                    }
                    // onAnimationEnd also runs after a cancel, so the callback fires even for an
                    // interrupted fade.
                    callback?.invoke()
                }
            })
            start()
        }
    }

    companion object
}

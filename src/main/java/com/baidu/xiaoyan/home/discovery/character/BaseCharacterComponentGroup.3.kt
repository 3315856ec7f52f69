/*
 * Builds one character card for the discovery list: it inflates a shared layout, attaches the role
 * info, intimacy, album, album guide, brief, welcome, entrance button, music and scroll-guide
 * children into view stubs, and wires each child to this group through flow helpers. Lifecycle,
 * selection and event-bus events invoke nullable callback fields, each installed by a callbackFlow
 * that intents() merges, so an event becomes an InitStateBase intent that reduceIntent turns into
 * a numbered status inside the CharacterItemState held by state. Until intents() is collected
 * those callbacks are null and events are dropped. Opening a chat runs openChatCheckPermission,
 * then requestRecordPermission, then openChat, which fades the overlay and routes to the
 * character's chat link.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.character.CharacterInfo
import app.assistant.AssistantApi
import app.character.ui.ActiveState
import app.character.ui.CharacterItemState
import app.character.ui.ClinitGuard
import app.character.ui.ClosedState
import app.character.ui.ErrorState
import app.character.ui.IdleState
import app.character.ui.Init
import app.character.ui.InitStateBase
import app.character.ui.NullState
import app.character.ui.ReadyState
import app.discover.ubc.DiscoverCharacterUbcData
import app.discover.ubc.DiscoverUbcReporter
import app.discovery.flow.bindFlow
import app.discovery.flow.bindRoleInfo
import app.discovery.flow.bindScrollUpGuide
import app.discovery.flow.createEntranceFlow
import app.discovery.flow.createWelcomeFlow
import app.discovery.flow.launch
import app.discovery.flow.startBgm
import app.discovery.flow.startRoleAlbumFlow
import app.discovery.flow.startRoleAlbumGuideFlow
import app.discovery.flow.startRoleBriefFlow
import app.discovery.flow.startRoleIntimacy
import app.duplex.log.LogFacade
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import app.flow.model.updateExtendState
import app.image.ToastUtils
import app.livedata.FlowLauncher
import appcontext.AppContextHolder
import model.BotMessage as ChatModel
import chatconfig.ChatConfig
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent
import com.baidu.xiaoyan.home.discovery.item.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideView
import com.baidu.xiaoyan.home.discovery.item.guide.bottom.ScrollUpBottomGuideComponent
import com.baidu.xiaoyan.home.discovery.item.intimacy.RoleIntimacyComponent
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import device.DeviceConfig
import discovery.DiscoveryEnterEvent
import discovery.DiscoveryFragment
import discovery.GroupChatMessage
import util.DensityUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import permission.PermissionHelper
import router.ChatRouter
import picker.state.RoleAlbumGuideStore
import picker.state.RoleAlbumGuideUiState
import speech.SpeechController
import speech.SynthesisRequest
import kotlinx.coroutines.flow.MutableStateFlow
import stats.StatsReporter

abstract class BaseCharacterComponentGroup(
    componentContext: ComponentContext
) : FlowComponentTemplate(componentContext) {

    /**
     * Inflated with a null parent, so the root's XML layout params are not applied; getView
     * assigns MATCH_PARENT params on every call. Every view lookup below is lazy and resolves
     * against this root on first access.
     */
    val rootView by lazy {
        LayoutInflater.from(componentContext.context).inflate(R.layout.discovery_character_group, null)
    }
    /**
     * Its alpha starts at 0.5 in onCreate, is animated by fadeToZeroAlpha on scrolling and chat
     * opening, and is reset to fully shown by showOverlay.
     */
    val overlayViewCl by lazy { rootView.findViewById<ConstraintLayout>(R.id.overlay_view_cl) }
    override val containerView by lazy { rootView.findViewById<ViewGroup>(R.id.container_view) }

    /**
     * Each stub is an empty slot that setupChildren fills with the matching child through
     * attachComponent.
     */
    val roleInfoComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_info_component_view) }
    val roleIntimacyComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_intimacy_component_view) }
    val roleAlbumComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_album_component_view) }
    val roleAlbumGuideComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_album_guide_component_view) }
    val roleBriefComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_brief_component_view) }
    val roleWMComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_wm_component_view) }
    val roleEntranceBtnComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_entrance_btn_component_view) }
    val roleBgmComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.role_bgm_component_view) }
    val panelStub by lazy { rootView.findViewById<ComponentViewStub>(R.id.panel_stub) }
    val guideView by lazy { rootView.findViewById<ComponentViewStub>(R.id.guide_view) }
    val bottomGuideView by lazy { rootView.findViewById<ComponentViewStub>(R.id.bottom_guide_view) }

    /**
     * The card's single state holder: stateSource returns this same instance, and reduceIntent
     * reads its current value and returns a copy with a new status.
     */
    val state: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(CharacterItemState()))

    /**
     * Created on first access; the scroll-up guide is only attached when it has not been shown
     * yet, but the entrance button still binds to it, so it is created either way.
     */
    val scrollUpGuide by lazy { ScrollUpGuideComponent(componentContext) }
    val bottomGuide by lazy { ScrollUpBottomGuideComponent(componentContext) }
    val roleInfo by lazy { RoleInfoComponent(componentContext) }
    val roleIntimacy by lazy { RoleIntimacyComponent(componentContext) }
    val roleAlbum by lazy { RoleAlbumComponent(componentContext) }
    /**
     * Built with roleAlbum.view, so first access also creates the album component; a tap on the
     * guide reports the intimacy guide and then opens the profile screen.
     */
    val roleAlbumGuide by lazy {
        RoleAlbumGuideComponent(componentContext, roleAlbum.view) {
            trackIntimacyGuide()
            openCharacterProfile()
        }
    }
    val roleBrief by lazy { RoleBriefComponent(componentContext) }

    val welcomeMessage by lazy { WelcomeMessageComponent(componentContext) }
    val entranceBtn by lazy { EntranceBtnComponent(componentContext) }
    val bgm by lazy { BgmComponent(componentContext) }

    /**
     * Resolved from ServiceManager on the first speakCharacterIntro call that has voice data.
     */
    val ttsService: SpeechController by lazy { ServiceManager.getService<SpeechController>(SpeechController.serviceHolder.getService()) }

    /**
     * Set by DiscoveryEnterEvent while this card is selected and cleared in onResume after the
     * resume callback, so idleState stays false for that resume.
     */
    var isReturnedFromChat: Boolean = false
    /**
     * Set in onPause when ClinitGuard.flag is up, and cleared only by the welcome flow's last
     * callback.
     */
    var hasPendingLoginPopup: Boolean = false
    var characterInfo: CharacterInfo? = null
    /**
     * Blocks repeated chat opening: openChat sets it, onResume clears it.
     */
    var isChatOpening: Boolean = false
    /**
     * The last value passed to onScrollStateChanged; 0 means the list is idle.
     */
    var scrollState = 0
    var model: ChatModel? = null

    /**
     * Each callback is installed by its callbackFlow while collected and reset to null when that
     * flow closes; a later collection replaces the callback of an earlier one.
     */
    var onModelUpdated: (() -> Unit)? = null
    var onCreatedCallback: (() -> Unit)? = null
    var onStopCallback: (() -> Unit)? = null
    var onPauseCallback: (() -> Unit)? = null
    var onResumeCallback: (() -> Unit)? = null
    var onLoginShownCallback: (() -> Unit)? = null
    var onLoginHiddenCallback: (() -> Unit)? = null

    /**
     * Holds only the most recently posted offset runnable, because scheduleDelayedOffset
     * overwrites it on every call.
     */
    var delayedTask: Runnable? = null

    /**
     * The card may show its welcome line: not just back from the chat, no login popup up or pending.
     */
    val idleState: () -> Boolean = {
        !isReturnedFromChat && !ClinitGuard.flag && !hasPendingLoginPopup
    }

    /**
     * Children are attached and their flows started before listeners are bound; the overlay starts
     * half transparent until showOverlay raises it.
     */
    override fun onCreate() {
        super.onCreate()

        setupChildren()
        bindListeners()

        overlayViewCl.alpha = 0.5f
    }

    /**
     * Drops every event-bus subscription registered with this group as owner in bindListeners.
     */
    override fun onDestroy() {
        super.onDestroy()

        BdEventBus.default.unregister(this)

        entranceBtn.view.removeCallbacks(delayedTask)
        delayedTask = null
    }

    /**
     * Returns the same root on every call, reassigning its layout params each time.
     */
    override fun getView(): ViewGroup {
        val group = rootView as ViewGroup
        group.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return group
    }

    /**
     * Only the selected card raises the pause intent and ends the report flow; a login popup still
     * visible at pause time is remembered so idleState stays false afterwards.
     */
    override fun onPause() {
        super.onPause()

        if (isSelected) {
            onPauseCallback?.invoke()
            DiscoverUbcReporter.endFlow()
        }

        if (ClinitGuard.flag) {
            hasPendingLoginPopup = true
        }
    }

    /**
     * The chat-opening guard is cleared even for unselected cards, so a chat can be opened again
     * after coming back.
     */
    override fun onResume() {
        super.onResume()

        isChatOpening = false

        // The resume callback runs while isReturnedFromChat still holds its value, and the flag is
        // cleared only afterwards.
        if (isSelected) {
            speakCharacterIntro()
            showOverlay()

            onResumeCallback?.invoke()

            isReturnedFromChat = false

            DiscoverUbcReporter.apply {
                startFlow()
                reportPageView()
            }
        }
    }

    /**
     * Raises the closed intent and ends the report flow whether or not the card was paused first.
     */
    override fun onUnselected() {
        super.onUnselected()
        onStopCallback?.invoke()
        DiscoverUbcReporter.endFlow()
    }

    fun bindListeners() {
        // Swallow touches while the list is scrolling
        rootView.setOnTouchListener { _, _ -> scrollState != 0 }
        welcomeMessage.welcomeView.onClickWelcomeMessageContent = { openChatCheckPermission() }

        // Only the selected card marks itself as returned from chat.
        BdEventBus.default.register(this, DiscoveryEnterEvent::class.java, 1) { _ ->
            LogFacade.getLogger().d(
                "CharacterComponentGroup",
                "\u53d1\u73b0\u5217\u8868\u8fdb\u5165\uff0c\u8bed\u804a\u9875\u8fd4\u56de"
            )
            if (isSelected) {
                isReturnedFromChat = true
            }
        }
        // Raises the login shown or hidden intent first, then mirrors the popup's visibility into
        // ClinitGuard.flag, so the callbacks still see the previous flag value.
        BdEventBus.default.register(this, GroupChatMessage::class.java, 1) { event ->
            LogFacade.getLogger().d(
                "CharacterComponentGroup",
                "\u70b9\u51fb\u6211\u7684\uff0c\u540a\u8d77\u7684\u767b\u5f55\u5f39\u7a97 isVisible = ${event.isVisible}"
            )
            if (event.isVisible) {
                onLoginShownCallback?.invoke()
            } else {
                onLoginHiddenCallback?.invoke()
            }
            ClinitGuard.flag = event.isVisible
        }
    }

    /**
     * The scroll-up guide and the album guide flow are tied together only when the guide has never
     * been shown; the bottom guide and all role slots are attached on every card before their
     * flows are bound to this group.
     */
    override fun setupChildren() {
        if (!ScrollUpGuideView.hasShown()) {
            attachComponent(guideView, scrollUpGuide)
            scrollUpGuide.launch(welcomeMessage)
            scrollUpGuide.launch(this)
            roleAlbumGuide.startRoleAlbumGuideFlow(scrollUpGuide, roleAlbum)
        }

        attachComponent(bottomGuideView, bottomGuide)

        attachComponent(roleInfoComponentView, roleInfo)
        attachComponent(roleIntimacyComponentView, roleIntimacy)
        attachComponent(roleAlbumComponentView, roleAlbum)
        attachComponent(roleAlbumGuideComponentView, roleAlbumGuide)
        attachComponent(roleBriefComponentView, roleBrief)

        attachComponent(roleWMComponentView, welcomeMessage)
        attachComponent(roleEntranceBtnComponentView, entranceBtn)
        attachComponent(roleBgmComponentView, bgm)

        roleInfo.bindRoleInfo(this)
        roleIntimacy.startRoleIntimacy(this)
        roleAlbum.startRoleAlbumFlow(this)
        roleBrief.startRoleBriefFlow(this)

        entranceBtn.bindFlow(this)
        entranceBtn.bindScrollUpGuide(scrollUpGuide)

        bgm.startBgm(this)

        // createWelcomeFlow is applied in stages: idleState twice, then a final callback that
        // clears the pending login popup so idleState can turn true again.
        welcomeMessage.createWelcomeFlow(this)(
            idleState
        )(
            idleState
        )({
            hasPendingLoginPopup = false
        })

        // auto picks the report type, and wordChat becomes needAnim, which skips the audio
        // permission request; for example wordChat true and auto false opens the chat with type
        // "click" and no RECORD_AUDIO prompt.
        createEntranceFlow(entranceBtn)({ wordChat, auto ->
            openChatCheckPermission(type = if (auto) "auto" else "click", needAnim = wordChat)
        })
    }

    /**
     * The new state is compared with the previous scrollState, which is only overwritten at the
     * end.
     */
    override fun onScrollStateChanged(overlayState: Int) {
        super.onScrollStateChanged(overlayState)
        // Leaving idle for state 1 fades the overlay to 0.5 over 200 ms; moving from 0 to any
        // other nonzero state does not fade.
        if (overlayState == 1 && scrollState == 0) {
            fadeToZeroAlpha(overlayViewCl, 200L, 0.5f)

        } else if (overlayState == 0 && scrollState != 0) {
            fadeToZeroAlpha(overlayViewCl, if (ChatConfig.isFadeDisabled()) 0L else 200L, 1.0f)
        }
        // Every return to idle posts the bottom margin again, here 70 dp.
        if (overlayState == 0) {
            scheduleDelayedOffset(70)
        }
        scrollState = overlayState
    }

    override fun onScrollOffsetChanged(y: Int) {
        super.onScrollOffsetChanged(y)
        // The scroll offset is passed on as a dp margin value.
        applyScrollOffset(y)
    }

    override fun onAttached() {
        super.onAttached()
        // Collects the component state flow in lifecycleScope, keeping it active for the lifetime
        // of that scope.
        val stateFlow = componentStateFlow()
        flow {
            stateFlow.collect { emit(it) }
        }.launchIn(lifecycleScope)
    }

    /**
     * Order matters: the overlay and voice setup come first, then the ActiveState intent, then
     * report data that is only set when a character is already bound.
     */
    override fun onSelected() {
        super.onSelected()
        showOverlay()

        speakCharacterIntro()
        onCreatedCallback?.invoke()

        characterInfo?.let { characterInfo ->
            val position = DiscoverUbcReporter.classifyCharacter(
                itemInfo().position,
                itemInfo().position,
                characterInfo.characterId
            )
            DiscoverUbcReporter.setCurrentData(
                DiscoverCharacterUbcData(
                    itemInfo().position,
                    position,
                    "common_character",
                    characterInfo.characterId,
                    characterInfo.name,
                    false
                )
            )
        }
        // Reports the role card with the album guide's isShow value as it is when this coroutine
        // runs.
        lifecycleScope.launch {
            trackRoleCardShow()
        }
        // The initial bottom margin is posted after the role card report is launched.
        scheduleInitialOffset()
        ChatConfig.onCharacterSelected()
    }

    fun startVolumeCheck() {
        // The volume check only runs when DeviceConfig.isEnabled() is true.
        if (DeviceConfig.isEnabled()) {
            lifecycleScope.launch {
                checkVolumeAndWarn()
            }
        }
    }

    fun openChatCheckPermission(
        isOpenChatImmediately: Boolean = false, type: String = "click", needAnim: Boolean = false
    ) {
        // Returns while a chat open is already in progress; otherwise raises the login shown
        // intent and sets ClinitGuard.flag, so idleState is false during the permission request.
        if (isChatOpening) return
        onLoginShownCallback?.invoke()

        ClinitGuard.flag = true
        lifecycleScope.launch {
            requestRecordPermission(rootView.context, isOpenChatImmediately, type, needAnim)
        }
    }

    /**
     * A text chat skips the audio permission; otherwise the call suspends until RECORD_AUDIO is
     * granted or refused, and a refusal opens nothing.
     */
    suspend fun requestRecordPermission(
        context: Context, isOpenChatImmediately: Boolean, type: String, needAnim: Boolean
    ) {
        if (needAnim) {
            LogFacade.getLogger().d("CharacterComponentGroup", "\u6587\u804a not need requestPermission")
            openChat(isOpenChatImmediately, type, needAnim)
            startVolumeCheck()
        } else {
            val granted = PermissionHelper.requestPermission(
                "permission_source",
                context,
                "android.permission.RECORD_AUDIO",
                1
            )
            if (granted) {
                LogFacade.getLogger().d("CharacterComponentGroup", "requestPermission isGranted")
                openChat(isOpenChatImmediately, type, needAnim)
                startVolumeCheck()
            } else {
                LogFacade.getLogger().d("CharacterComponentGroup", "requestPermission noGranted")
            }
        }
        // Both paths end by raising the login hidden intent and clearing ClinitGuard.flag, undoing
        // what openChatCheckPermission set.
        onLoginHiddenCallback?.invoke()
        ClinitGuard.flag = false
    }

    /**
     * Adds the character to the bot list, reports the chat entry and hides the album guide before
     * the default 600 ms fade to 0.
     */
    fun openChat(isOpenChatImmediately: Boolean, type: String, needAnim: Boolean) {
        isChatOpening = true
        fetchCharacterDetail()
        DiscoverUbcReporter.reportGotoChat(type)
        roleAlbumGuide.guideState.value = roleAlbumGuide.guideState.value.updateExtendState {
            (it as RoleAlbumGuideUiState).copy(isShow = false)
        }
        // Once the overlay has faded out, the character's chat opens through its chat link.
        fadeToZeroAlpha(overlayViewCl, onEnd = {
            characterInfo?.wordScheme?.takeIf { it.isNotEmpty() }?.let { chatScheme ->
                ChatRouter.ChatRouterProvider.instance.router()?.openScheme(
                    chatScheme, rootView.context, lifecycleScope, source = "discover_list", pageType = 2024
                )
            }
        })
    }

    /**
     * Animates from the view's current alpha to the target; only a target of 0 hides the view, and
     * onEnd runs in every case. For example, from 0.5 to 1.0 over 200 ms, the view stays visible.
     */
    fun fadeToZeroAlpha(view: View, duration: Long = 600L, alpha: Float = 0f, onEnd: (() -> Unit)? = null) {
        val animator = ValueAnimator.ofFloat(view.alpha, alpha)
        animator.duration = duration
        animator.addUpdateListener { view.alpha = it.animatedValue as Float }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (alpha == 0f) {
                    view.visibility = View.INVISIBLE
                }
                onEnd?.invoke()
            }
        })
        animator.start()
    }

    fun showOverlay() {
        // Skipped when the overlay is already fully opaque; otherwise it also restores the
        // visibility that a fade to 0 removed.
        if (overlayViewCl.alpha == 1f) return
        overlayViewCl.alpha = 1.0f
        overlayViewCl.visibility = View.VISIBLE
    }

    fun applyScrollOffset(y: Int) {
        // The bottom guide flow is launched against this card's state, and its block posts the
        // offset margin and returns null.
        FlowLauncher.launch(bottomGuide, componentStateFlow()).invoke {
            scheduleDelayedOffset(y)
            null
        }
    }

    /**
     * Does nothing without a bound character that has voice data; otherwise it builds a
     * SynthesisRequest from the speaker, pitch and audio control at normal speed and passes it to
     * registerListener.
     */
    fun speakCharacterIntro() {
        characterInfo?.let {
            it.tts?.let { ttsInfo ->
                ttsService.registerListener(
                    SynthesisRequest(
                        character = ttsInfo.speakerId,
                        pitch = ttsInfo.pitch,
                        audioControl = ttsInfo.audioCtrl,
                        speed = VoiceSpeed.NORMAL.value
                    )
                )
            }
        }
    }

    fun openCharacterProfile() {

        // Hides the album guide and records it as shown in RoleAlbumGuideStore before the profile
        // screen is opened.
        roleAlbumGuide.guideState.value = roleAlbumGuide.guideState.value.updateExtendState {
            (it as RoleAlbumGuideUiState).copy(isShow = false)
        }

        RoleAlbumGuideStore.INSTANCE.markRoleAlbumGuideShown()

        characterInfo?.let {
            // The profile screen is started from the application context and only when the
            // character has an id.
            if (it.characterId != null) {
                Intent().setComponent(
                    ComponentName(AppContextHolder.getAppContext(), PROFILE_ACTIVITY)
                ).apply {
                    putExtra("characterId", it.characterId)
                    putExtra("source", "discover")
                    ActivityUtils.startActivitySafely(AppContextHolder.getAppContext(), this)
                }

            }
        }
    }

    /**
     * Assumes the album guide's extendState is a RoleAlbumGuideUiState; intimacy_guide is reported
     * as "1" while the guide is shown, otherwise "0".
     */
    fun trackRoleCardShow() {
        val item = roleAlbumGuide.stateSource().value
        val state = item.extendState as RoleAlbumGuideUiState

        val ext = mapOf(
            "intimacy_guide" to if (state.isShow) "1" else "0"
        )

        StatsReporter.report(
            slot = "discover", page = "rolecard", ext = DiscoverUbcReporter.buildExtJson(ext)
        )
    }

    fun trackIntimacyGuide() {
        StatsReporter.report(
            slot = "discover", page = "intimacy_guide", ext = DiscoverUbcReporter.buildExtJson()
        )
    }

    /**
     * Skipped when no character is bound or it is already added; only success sets
     * addButtonStatus, so a failed call is tried again on the next chat opening.
     */
    fun fetchCharacterDetail() {
        val characterInfo = characterInfo ?: return
        if (characterInfo.addButtonStatus) return
        AssistantApi().addToBotList(
            characterInfo.characterId,
            1,
            { characterInfo.addButtonStatus = true },
            { }
        )
    }

    /**
     * Maps each intent to a status code on a copy of the current item state: Init is 1 and also
     * stores initData, Active 2, Closed 3, Idle 4, Ready 5, Null 6, Error 7. For example, resuming
     * the selected card raises ReadyState and gives status 5.
     */
    open fun reduceIntent(
        intent: InitStateBase
    ): FlowItemState {
        val final = stateSource().value
        return when (intent) {
            is Init -> {
                final.copy((final.extendState as CharacterItemState).copy(1, intent.initData))
            }

            is ActiveState -> {
                final.copy((final.extendState as CharacterItemState).copy(2))
            }

            is ClosedState -> {
                final.copy((final.extendState as CharacterItemState).copy(3))
            }

            is IdleState -> {
                final.copy((final.extendState as CharacterItemState).copy(4))
            }

            is ReadyState -> {
                final.copy((final.extendState as CharacterItemState).copy(5))
            }

            is NullState -> {
                final.copy((final.extendState as CharacterItemState).copy(6))
            }

            is ErrorState -> {
                final.copy((final.extendState as CharacterItemState).copy(7))
            }
        }
    }

    /**
     * The model's config must be null or a CharacterInfo, because the cast throws for any other
     * type; the Init intent then carries it, or an empty CharacterInfo() when it is null.
     */
    fun bindModel(model: ChatModel) {
        this.model = model
        characterInfo = model.config as CharacterInfo?
        onModelUpdated?.invoke()
    }

    fun scheduleDelayedOffset(delay: Int) {
        // Treats delay as a dp bottom margin applied 200 ms later; for example 70 becomes 140 px
        // on a screen with density 2.
        delayedTask = Runnable {
            containerView.layoutParams =
                (containerView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    bottomMargin = DensityUtils.dpToPx(delay).toInt()
                }
        }
        containerView.postDelayed(delayedTask, 200L)
    }

    fun scheduleInitialOffset() {
        // The first item gets 22 dp when DeviceConfig.isEnabled() is true; every other case gets
        // 70 dp.
        val offset = if (itemInfo().position == 0 && DeviceConfig.isEnabled()) 22 else 70

        scheduleDelayedOffset(offset)
    }

    // Warns once when the media volume is muted
    fun checkVolumeAndWarn() {
        // DiscoveryFragment.unlocked is shared by all cards, so once it is set no card shows this
        // warning again.
        if (!DiscoveryFragment.unlocked) {
            val manager = AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // Only a media stream volume of exactly 0 counts as muted.
            if (manager != null && manager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                DiscoveryFragment.unlocked = true
                ToastUtils.show(AppContextHolder.getAppContext(), 2132216518)
            }
        }
    }

    /**
     * Each intent flow installs its callback when collected and clears it on close, turning one
     * callback call into one intent.
     */
    fun modelUpdatedIntents(): Flow<InitStateBase> = callbackFlow {
        onModelUpdated = { trySend(Init(characterInfo ?: CharacterInfo())) }
        awaitClose { onModelUpdated = null }
    }

    fun loginShownIntents(): Flow<InitStateBase> = callbackFlow {
        onLoginShownCallback = { trySend(NullState) }
        awaitClose { onLoginShownCallback = null }
    }

    fun unselectedIntents(): Flow<InitStateBase> = callbackFlow {
        onStopCallback = { trySend(ClosedState) }
        awaitClose { onStopCallback = null }
    }

    fun pauseIntents(): Flow<InitStateBase> = callbackFlow {
        onPauseCallback = { trySend(IdleState) }
        awaitClose { onPauseCallback = null }
    }

    fun selectedIntents(): Flow<InitStateBase> = callbackFlow {
        onCreatedCallback = { trySend(ActiveState) }
        awaitClose { onCreatedCallback = null }
    }

    fun resumeIntents(): Flow<InitStateBase> = callbackFlow {
        onResumeCallback = { trySend(ReadyState) }
        awaitClose { onResumeCallback = null }
    }

    fun loginHiddenIntents(): Flow<InitStateBase> = callbackFlow {
        onLoginHiddenCallback = { trySend(ErrorState) }
        awaitClose { onLoginHiddenCallback = null }
    }

    /**
     * Returns the same state instance that reduceIntent reads and intents update.
     */
    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return state
    }

    /**
     * The card's own state (status and bound character); each change of it once.
     */
    fun itemStateFlow(): Flow<CharacterItemState> =
        state.map { it.extendState as CharacterItemState }.distinctUntilChanged()

    /**
     * Collecting the merged flow installs all seven callbacks, one per source flow.
     */
    override fun intents(): Flow<ComponentIntent> {
        return merge(
            modelUpdatedIntents(),
            selectedIntents(),
            unselectedIntents(),
            pauseIntents(),
            resumeIntents(),
            loginShownIntents(),
            loginHiddenIntents()
        )
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        // Every intent from intents() is an InitStateBase, so the cast holds for them.
        return reduceIntent(intent as InitStateBase)
    }

    companion object {
        /** The character profile screen. */
        const val PROFILE_ACTIVITY = "com.baidu.xiaoyan.profile.chat.CharacterProfileActivity"
    }
}

/*
 * Builds one group-chat card for a paged flow list. It inflates a layout, mounts child components
 * into its stubs and turns lifecycle events into a numeric status held in state. Each hook (bind,
 * select, deselect, pause, resume, play start, play stop) invokes a nullable callback. The seven
 * callbackFlows merged by intents() turn those calls into ChatStateBase intents, and reduce() maps
 * each one onto GroupChatItemState.status. Entering chat runs startSpeaking, then
 * requestPermissionAndOpen, then openChat. overlayAnimating blocks repeat entry until onResume
 * clears it, and the shared GroupChatState.ready flag is true while a play or login popup is
 * active.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.content.Context
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import app.duplex.log.LogFacade
import app.chat.state.ClearState
import app.chat.state.InitState
import app.chat.state.PauseState
import app.chat.state.RefreshState
import app.chat.state.ResetState
import app.chat.state.ResumeState
import app.chat.state.RetryState
import app.groupchat.flow.attachEntranceBtn
import app.groupchat.flow.createLauncher
import app.groupchat.flow.launch
import app.groupchat.flow.launchBgmFlow
import app.groupchat.flow.show
import app.groupchat.flow.welcomeFlow
import app.image.ToastUtils
import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.CollapsableTextView
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo.GroupChatRoleInfoComponent
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import background.BackgroundComponent
import component.ComponentContext
import component.ComponentIntent
import chatconfig.ChatConfig
import discovery.DiscoveryEnterEvent
import discovery.DiscoveryPrefs
import discovery.GroupChatMessage
import dislike.DislikeSelector
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import app.chat.state.ChatStateBase
import app.chat.state.GroupChatItemState
import app.chat.state.GroupChatState
import permission.PermissionHelper
import playback.AnimUtils
import app.groupchat.GroupChatProfile
import speech.SynthesisRequest
import app.discover.ubc.DiscoverGroupChatUbcData
import app.discover.ubc.DiscoverUbcReporter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class GroupChatComponentGroup(componentContext: ComponentContext, val backgroundComponent: BackgroundComponent) : FlowComponentTemplate(componentContext) {
    /**
     * Callbacks exist only while these merged flows are collected. Before that, every
     * on...Callback is null, so lifecycle hooks send nothing. By reduce's mapping: roleFlow
     * carries bind, dislikeFlow selection, ttsFlow deselection, bgmFlow pause, overlayFlow resume,
     * voiceFlow play start and entranceFlow play stop.
     */
    override fun intents(): Flow<ComponentIntent> =
        merge(roleFlow(), dislikeFlow(), ttsFlow(), bgmFlow(), overlayFlow(), voiceFlow(), entranceFlow())

    /**
     * The root is inflated with a null parent and so carries no layout params of its own.
     * Match-parent params are set here on every call.
     */
    override fun getView(): ViewGroup = (rootView as ViewGroup).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    /**
     * roleModel and scheme are set together by bindModel. While roleModel is null, postSpeakerInfo
     * does nothing and onSelected builds no UBC data.
     */
    var roleModel: GroupChatProfile? = null
    var scheme: String? = null

    val rootView: View by lazy {
        LayoutInflater.from(componentContext.context).inflate(R.layout.group_chat_main_role_item, null)
    }
    val overlayViewCl by lazy { rootView.findViewById<ConstraintLayout>(R.id.main_role_cl_dl_chat_container) }
    val roleInfoComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_role_info) }
    val backImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_back_main_role) }
    val roleBriefComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_role_brief) }
    val roleWMComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_role_welcome) }
    val roleEntranceBtnComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_role_entrance) }
    val roleBgmComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_role_bgm) }
    val roleMainComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_role_main) }
    val dlDislikeView by lazy(ImageViewProvider(this))
    val dislikeAnimComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_dislike_anim) }

    /**
     * extendState must always hold a GroupChatItemState. reduce, itemStateFlow and currentState
     * all cast it without a check and would throw on anything else.
     */
    val state: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(extendState = GroupChatItemState()))

    override fun stateSource(): MutableStateFlow<FlowItemState> = state

    /**
     * The card's own state (status and bound profile); each change of it once.
     */
    fun itemStateFlow(): Flow<GroupChatItemState> = state.map { it.extendState as GroupChatItemState }.distinctUntilChanged()

    /**
     * Reads the current snapshot without subscribing, unlike itemStateFlow.
     */
    fun currentState(): GroupChatItemState = state.value.extendState as GroupChatItemState

    val roleInfoComponent by lazy(RoleInfoComponentFactory(componentContext))
    // role brief panel, text sizes aligned with the list text size
    val roleBriefComponent: RoleBriefComponent by lazy {
        val result =
            RoleBriefComponent(
                componentContext
            )
        val tv = result.briefView.findViewById<CollapsableTextView>(R.id.brief_text)
        val res = componentContext.context.resources
        val txtSize = res.getDimension(R.dimen.text_size_list_l)
        tv.setTextSize(txtSize)
        tv.setExpandBtnTextSize(txtSize)
        result
    }

    // widgets entry stub, looked up in the root view on first use
    val widgetsEntryStub: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.widgets_entry_cache)
    }
    val welcomePopupComponent by lazy(WelcomePopupFactory(componentContext))
    val entranceBtnComponent by lazy(EntranceBtnComponentFactory(componentContext))
    val dislikeAnimComponent by lazy(DislikeAnimComponentFactory(componentContext))
    val bgmComponent by lazy(BgmComponentFactory(componentContext))

    val ttsService by lazy(ServiceProvider)
    val chatViewModel by lazy(OverlayViewHolderProvider(this))

    /**
     * returnedFromChat is set by DiscoveryEnterEvent only while this card is selected, and is
     * cleared again in onResume and onSelected.
     */
    var returnedFromChat = false
    /**
     * Set in onPause whenever GroupChatState.ready is true at that moment.
     */
    var wasSpeakingOnPause = false
    /**
     * True from openChat until the next onResume. While true, startSpeaking returns at once, so a
     * second tap cannot start another fade.
     */
    var overlayAnimating: Boolean = false

    /**
     * Each callback is installed by one flow below and reset to null when that flow's collection
     * ends.
     */
    var onModelBound: (() -> Unit)? = null
    var onSelectedCallback: (() -> Unit)? = null
    var onDeselectedCallback: (() -> Unit)? = null
    var onPausedCallback: (() -> Unit)? = null
    var onResumedCallback: (() -> Unit)? = null
    var onPlayStartCallback: (() -> Unit)? = null
    var onPlayStopCallback: (() -> Unit)? = null

    /*****************************************************************
     * 生命周期
     ***************************************************************/

    override fun onCreate() {
        super.onCreate()
        // The background component is bound to this group before its own onCreate runs.
        backgroundComponent.bindParent(this)
        backgroundComponent.onCreate()
        initComponent()
        bindListeners()
    }


    override fun onDestroy() {
        super.onDestroy()
        backgroundComponent.onDestroy()
        // Removes both event-bus subscriptions made in bindListeners.
        BdEventBus.default.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        backgroundComponent.onPause()
        // Only the selected card emits the pause status and ends the UBC flow. Off-screen cards in
        // the list pause silently.
        if (isSelected) {
            onPausedCallback?.invoke()
            DiscoverUbcReporter.endFlow()
        }
        if (GroupChatState.ready) {
            wasSpeakingOnPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        backgroundComponent.onResume()
        // Returning from chat clears the guard set by openChat, so startSpeaking works again.
        overlayAnimating = false
        if (isSelected) {
            postSpeakerInfo()
            chatViewModel.startPlayback()
            onResumedCallback?.invoke()
            returnedFromChat = false
            DiscoverUbcReporter.reportPageView()
            DiscoverUbcReporter.startFlow()
        }
    }

    override fun onScrollStateChanged(scrollState: Int) {
        super.onScrollStateChanged(scrollState)
        backgroundComponent.onScrollStateChanged(scrollState)
        chatViewModel.onScrollStateChanged(scrollState)
    }

    /*****************************************************************
     * 核心逻辑
     ***************************************************************/

    fun bindModel(model: GroupChatProfile, scheme: String) {
        roleModel = model
        this.scheme = scheme
        onModelBound?.invoke()
    }

    /**
     * Intents that are not ChatStateBase give null. Each state event copies the item state with a
     * new status and keeps the other fields. For example, with status 1, a RefreshState yields
     * status 2 with the same initData. Only InitState also replaces initData, taking it from the
     * event.
     */
    override fun reduce(intent: ComponentIntent): FlowItemState? {
        val uiState = state.value

        // Status codes: 1 init, 2 selected (RefreshState), 3 deselected (ClearState), 4 paused, 5
        // resumed, 6 play started (RetryState), 7 play stopped (ResetState).
        return when (val event = intent as? ChatStateBase ?: return null) {
            is InitState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 1, initData = event.initData))
            is RefreshState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 2))
            is ClearState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 3))
            is PauseState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 4))
            is ResumeState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 5))
            is RetryState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 6))
            is ResetState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 7))
        }

    }

    /**
     * Sends the play-start status (6) and sets ready before the suspendable permission step.
     * requestPermissionAndOpen always ends by sending status 7 and clearing ready. isFastReply is
     * true when the welcome message is tapped.
     */
    fun startSpeaking(isFastReply: Boolean = false) {
        if (overlayAnimating) return
        onPlayStartCallback?.invoke()
        GroupChatState.ready = true
        lifecycleScope.launch {
            requestPermissionAndOpen(rootView.context, isFastReply)
        }
    }

    // 文聊无需录音权限，其余情况先申请录音权限再打开
    suspend fun requestPermissionAndOpen(context: Context, isFastReply: Boolean) {
        // A fast reply skips the RECORD_AUDIO request. Any other entry opens chat only if the
        // suspending request reports the permission granted. A denial is only logged.
        if (isFastReply) {
            LogFacade.getLogger().d(TAG, "文聊 not need requestPermission")
            openChat(isFastReply)
        } else if (PermissionHelper.requestPermission("permission_source", context, "android.permission.RECORD_AUDIO", 1)) {
            LogFacade.getLogger().d(TAG, "requestPermission isGranted")
            openChat(isFastReply)
        } else {
            LogFacade.getLogger().d(TAG, "requestPermission noGranted")
        }
        // Runs on every branch, including denial, so the status always ends at 7 and ready is
        // false after each attempt.
        onPlayStopCallback?.invoke()
        GroupChatState.ready = false
    }

    /**
     * ChatEntryAction runs only when the overlay fade ends. backgroundComponent.onEnterChat is
     * called at once, without waiting for the fade.
     */
    fun openChat(isFastReply: Boolean) {
        overlayAnimating = true
        AnimUtils.fadeOut(overlayViewCl, onEnd = ChatEntryAction(this, isFastReply))
        backgroundComponent.onEnterChat()
    }

    /**
     * Needs both a bound model and its tts settings, otherwise it returns without posting. The
     * listener is registered on the elastic executor, not on the caller's thread. It is called
     * from onSelected and from onResume of the selected card.
     */
    fun postSpeakerInfo() {
        val model = roleModel ?: return
        val tts = model.tts ?: return

        ExecutorUtilsExt.postOnElastic(
            {
                tts.let {
                    // 使用原始语速播放
                    ttsService.registerListener(SynthesisRequest(it.speakerId, it.pitch, it.audioCtrl, VoiceSpeed.NORMAL.value))
                }
            },
            "character_component_set_speaker_info",
            1
        )
    }

    fun roleFlow(): Flow<ChatStateBase> = callbackFlow {
        // awaitClose keeps the callback in place while the flow is collected, and resets it to
        // null on cancel so later events go nowhere.
        onModelBound = ChannelSendAction(this@GroupChatComponentGroup, this)
        awaitClose { onModelBound = null }
    }

    fun dislikeFlow(): Flow<ChatStateBase> = callbackFlow {
        // trySend never suspends the lifecycle caller. If the channel is full or closed, the event
        // is dropped.
        onSelectedCallback = { trySend(RefreshState) }
        awaitClose { onSelectedCallback = null }
    }

    fun ttsFlow(): Flow<ChatStateBase> = callbackFlow {
        onDeselectedCallback = { trySend(ClearState) }
        awaitClose { onDeselectedCallback = null }
    }

    fun bgmFlow(): Flow<ChatStateBase> = callbackFlow {
        onPausedCallback = { trySend(PauseState) }
        awaitClose { onPausedCallback = null }
    }

    fun overlayFlow(): Flow<ChatStateBase> = callbackFlow {
        onResumedCallback = { trySend(ResumeState) }
        awaitClose { onResumedCallback = null }
    }

    fun voiceFlow(): Flow<ChatStateBase> = callbackFlow {
        onPlayStartCallback = { trySend(RetryState) }
        awaitClose { onPlayStartCallback = null }
    }

    fun entranceFlow(): Flow<ChatStateBase> = callbackFlow {
        onPlayStopCallback = { trySend(ResetState) }
        awaitClose { onPlayStopCallback = null }
    }

    fun bindListeners() {
        // 播放控制器非空闲状态时拦截触摸
        rootView.setOnTouchListener { _, _ ->
            chatViewModel.playStatus != 0
        }

        welcomePopupComponent.popupView.onClickWelcomeMessageContent = {
            startSpeaking(true)
        }

        // Only the selected card marks that it came back from the chat page.
        BdEventBus.default.register(this, DiscoveryEnterEvent::class.java, 1) {
            LogFacade.getLogger().d(TAG, "发现列表进入，语聊页返回")
            if (!isSelected) return@register
            returnedFromChat = true
        }

        // Follows the login popup's visibility. Shown sends play start and sets ready to true.
        // Hidden sends play stop and sets ready to false, the same pairing used by startSpeaking.
        BdEventBus.default.register(this, GroupChatMessage::class.java, 1) {
            LogFacade.getLogger().d(TAG, "点击我的，吊起的登录弹窗 isVisible = ${it.isVisible}")
            if (it.isVisible) {
                onPlayStartCallback?.invoke()
            } else {
                onPlayStopCallback?.invoke()
            }
            GroupChatState.ready = it.isVisible
        }
    }

    fun initComponent() {
        val lifecycleOwner = this

        // 0. 背景族
        attachComponent(roleMainComponentView, backgroundComponent.roleMainComponent())
        // The background's main component is mounted and the background initialised before the
        // role components are mounted.
        backgroundComponent.initComponent()

        // 提前初始化视图
        backImageView
        // Reading the two lazy views forces their lookup now, not at first use.
        dlDislikeView

        // 1. 角色族
        attachComponent(roleInfoComponentView, roleInfoComponent)
        attachComponent(roleBriefComponentView, roleBriefComponent)
        attachComponent(roleWMComponentView, welcomePopupComponent)
        attachComponent(roleEntranceBtnComponentView, entranceBtnComponent)
        attachComponent(dislikeAnimComponentView, dislikeAnimComponent)
        attachComponent(roleBgmComponentView, bgmComponent)

        // 2. 动态组件族
        roleInfoComponent.launch(lifecycleOwner)
        roleBriefComponent.launch(lifecycleOwner)
        entranceBtnComponent.attachEntranceBtn(lifecycleOwner)
        bgmComponent.launchBgmFlow(lifecycleOwner)
        // The lambdas are invoked later, so isSelected is read at that time, not now. The last one
        // runs the muted-volume check.
        welcomePopupComponent.welcomeFlow(lifecycleOwner)({ true })({ isSelected })({ warnIfMuted() })

        // The launcher is bound to the entrance button, with ChatClickHandler handling its clicks.
        lifecycleOwner.createLauncher(entranceBtnComponent)(ChatClickHandler(this))

        lifecycleOwner.show(dislikeAnimComponent)
    }

    override fun onSelected() {
        super.onSelected()
        backgroundComponent.onSelected()
        // Playback and speaker registration start before onSelectedCallback sends the selected
        // status (2).
        chatViewModel.startPlayback()

        postSpeakerInfo()
        onSelectedCallback?.invoke()

        // UBC data is built only when a model is bound. It combines the item position, the
        // background id and the group's id, name and character list.
        roleModel?.run {
            val tabClassification = DiscoverUbcReporter.classifyCharacter(itemInfo().position, itemInfo().position, groupChatId)
            val ubcData = DiscoverGroupChatUbcData(
                itemInfo().position,
                tabClassification,
                backgroundComponent.backgroundId(),
                groupChatId,
                groupChatName,
                characterIdList)
            DiscoverUbcReporter.setCurrentData(ubcData)
        }

        // This coroutine only resets returnedFromChat.
        lifecycleScope.launch {
            if (returnedFromChat) {
                returnedFromChat = false
            }
        }

        ChatConfig.onCharacterSelected()
    }

    override fun onUnselected() {
        super.onUnselected()
        backgroundComponent.onDeselected()
        onDeselectedCallback?.invoke()
        DiscoverUbcReporter.endFlow()
        // Passes the group id, or null when no model is bound.
        DislikeSelector.deselect(roleModel?.groupChatId)
        // Restores the overlay faded out by openChat, so the card shows it again when it is
        // scrolled back.
        overlayViewCl.setAlpha(1f)
    }

    /**
     * Shows the toast at most once. Once the flag is set, every later call returns at the first
     * check. For example, with music volume 0 and the flag false, the flag becomes true and the
     * toast shows; the next call with volume 0 returns immediately. A missing AudioManager also
     * returns without a toast.
     */
    fun warnIfMuted() {
        if (DiscoveryPrefs.discoveryUnLocked) return
        val audio = AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                ?: return
        if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            DiscoveryPrefs.discoveryUnLocked = true
            ToastUtils.show(AppContextHolder.getAppContext(), R.string.disconver_unlock_toast)
        }
    }

    companion object {
        private const val TAG = "GroupChatComponentGroup"
    }

}

package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.content.Context
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.xiaoyan.home.R
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo.GroupChatRoleInfoComponent
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import background.BackgroundComponent
import component.ComponentContext
import componentflow.attachEntranceBtn
import componentflow.bindDislikeAnim
import componentflow.bindRoleBrief
import componentflow.bindRoleInfo
import componentflow.createLauncher
import componentflow.launchBgmFlow
import componentflow.welcomeFlow
import config.ChatConfig
import discovery.DiscoveryEnterEvent
import discovery.DiscoveryPrefs
import discovery.GroupChatMessage
import dislike.DislikeSelector
import app.flow.model.FlowItemState
import flowitem.isSelected
import app.chat.state.ChatStateBase
import app.chat.state.GroupChatItemState
import app.chat.state.GroupChatState
import log.Logger
import permission.PermissionHelper
import playback.AnimUtils
import playback.CarouselPlaybackController
import app.groupchat.GroupChatProfile
import speech.SpeechController
import speech.SynthesisRequest
import stateflow.MutableState
import stateflow.StateFlowFactory
import toast.ToastUtils
import app.discover.ubc.DiscoverGroupChatUbcData
import app.discover.ubc.DiscoverUbcReporter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class GroupChatComponentGroup(componentContext: ComponentContext, val backgroundComponent: BackgroundComponent) : FlowComponentTemplate<ChatStateBase, FlowItemState>(componentContext) {
    override val flow: Flow<ChatStateBase>
        get() = merge(roleFlow(), dislikeFlow(), ttsFlow(), bgmFlow(), overlayFlow(), voiceFlow(), entranceFlow())
    override val view: ViewGroup
        get() = (rootView as ViewGroup).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    var roleModel: GroupChatProfile? = null
    var scheme: String? = null

    val rootView: View by lazy {
        // Inflating with a null root drops the layout params from the XML root; the view getter
        // supplies MATCH_PARENT for both sides instead.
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
    val dlDislikeView by lazy { rootView.findViewById<ImageView>(R.id.iv_dl_dislike) }
    val dislikeAnimComponentView by lazy { rootView.findViewById<ComponentViewStub>(R.id.stub_main_role_dislike_anim) }

    /**
     * The extend state starts as GroupChatItemState, which the casts in reduceIntent depend on;
     * replacing it with another type would throw there.
     */
    override val state: MutableState<FlowItemState> = StateFlowFactory.create(FlowItemState(extendState = GroupChatItemState()))

    val roleInfoComponent by lazy { GroupChatRoleInfoComponent(componentContext) }
    val roleBriefComponent by lazy { RoleBriefComponent(componentContext) }
    val welcomePopupComponent by lazy { WelcomeMessagePopupComponent(componentContext) }
    val entranceBtnComponent by lazy { EntranceBtnComponent(componentContext) }
    val dislikeAnimComponent by lazy { DislikeAnimComponent(componentContext) }
    val bgmComponent by lazy { BgmComponent(componentContext) }

    val ttsService by lazy { SpeechController.getInstance() }
    val chatViewModel by lazy { CarouselPlaybackController(this, backgroundComponent) }

    /**
     * Set only by the DiscoveryEnterEvent handler while this item is selected, and cleared on
     * resume.
     */
    var returnedFromChat = false
    var wasSpeakingOnPause = false
    /**
     * Set by openChat and cleared in onResume; while true, startSpeaking does nothing, so a second
     * tap during the fade cannot open the chat twice.
     */
    var overlayAnimating: Boolean = false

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
        backgroundComponent.bindParent(this)
        backgroundComponent.onCreate()
        initComponent()
        bindListeners()
    }

    override fun onAttach() {
        super.onAttach()
        val dataFlow = itemDataFlow()
        flow { emitAll(dataFlow) }.launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundComponent.onDestroy()
        BdEventBus.default.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        backgroundComponent.onPause()
        // Only the selected item reports Paused and ends the reporting flow, so other items in the
        // list stay silent.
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
        // Clears the guard set by openChat so speaking can start again after coming back from the
        // chat page.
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
        // Both fields are assigned before the callback fires because roleFlow reads roleModel at
        // that moment to build InitState.
        roleModel = model
        this.scheme = scheme
        onModelBound?.invoke()
    }

    override fun reduceIntent(intent: ChatStateBase): FlowItemState {
        val uiState = state.value

        // Status codes: 1 init, 2 selected, 3 deselected, 4 paused, 5 resumed, 6 play started, 7
        // play stopped.
        return when (intent) {
            is ChatStateBase.InitState -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 1, initData = intent.initData))
            is ChatStateBase.Selected -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 2))
            is ChatStateBase.Deselected -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 3))
            is ChatStateBase.Paused -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 4))
            is ChatStateBase.Resumed -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 5))
            is ChatStateBase.PlayStarted -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 6))
            is ChatStateBase.PlayStopped -> uiState.copy(extendState = (uiState.extendState as GroupChatItemState).copy(status = 7))
        }

    }

    fun startSpeaking(isFastReply: Boolean = false) {
        if (overlayAnimating) return
        onPlayStartCallback?.invoke()
        // ready stays true only for the permission request and is reset in
        // requestPermissionAndOpen; onPause reads it to set wasSpeakingOnPause.
        GroupChatState.ready = true
        lifecycleScope.launch {
            requestPermissionAndOpen(rootView.context, isFastReply)
        }
    }

    // 文聊无需录音权限，其余情况先申请录音权限再打开
    suspend fun requestPermissionAndOpen(context: Context, isFastReply: Boolean) {
        if (isFastReply) {
            Logger.getInstance().d(TAG, "文聊 not need requestPermission")
            openChat(isFastReply)
        } else if (PermissionHelper.requestPermission("permission_source", context, "android.permission.RECORD_AUDIO", 1)) {
            Logger.getInstance().d(TAG, "requestPermission isGranted")
            openChat(isFastReply)
        } else {
            Logger.getInstance().d(TAG, "requestPermission noGranted")
        }
        // Runs whether or not permission was granted, so every PlayStarted from startSpeaking is
        // paired with a PlayStopped and ready returns to false.
        onPlayStopCallback?.invoke()
        GroupChatState.ready = false
    }

    fun openChat(isFastReply: Boolean) {
        // The overlay stays faded out until onDeselected restores its alpha to 1.
        overlayAnimating = true
        AnimUtils.fadeOut(overlayViewCl, onEnd = { })
        backgroundComponent.onEnterChat()
    }

    fun postSpeakerInfo() {
        // Returns quietly when no model is bound or the model has no tts settings.
        val model = roleModel ?: return
        val tts = model.tts ?: return

        // The speaker is registered off the main thread; the speed is always NORMAL, whatever the
        // model holds.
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
        onModelBound = { trySend(ChatStateBase.InitState(roleModel)) }
        awaitClose { onModelBound = null }
    }

    fun dislikeFlow(): Flow<ChatStateBase> = callbackFlow {
        onSelectedCallback = { trySend(ChatStateBase.Selected) }
        awaitClose { onSelectedCallback = null }
    }

    fun ttsFlow(): Flow<ChatStateBase> = callbackFlow {
        onDeselectedCallback = { trySend(ChatStateBase.Deselected) }
        awaitClose { onDeselectedCallback = null }
    }

    fun bgmFlow(): Flow<ChatStateBase> = callbackFlow {
        onPausedCallback = { trySend(ChatStateBase.Paused) }
        awaitClose { onPausedCallback = null }
    }

    fun overlayFlow(): Flow<ChatStateBase> = callbackFlow {
        onResumedCallback = { trySend(ChatStateBase.Resumed) }
        awaitClose { onResumedCallback = null }
    }

    fun voiceFlow(): Flow<ChatStateBase> = callbackFlow {
        onPlayStartCallback = { trySend(ChatStateBase.PlayStarted) }
        awaitClose { onPlayStartCallback = null }
    }

    fun entranceFlow(): Flow<ChatStateBase> = callbackFlow {
        onPlayStopCallback = { trySend(ChatStateBase.PlayStopped) }
        awaitClose { onPlayStopCallback = null }
    }

    fun bindListeners() {
        // 播放控制器非空闲状态时拦截触摸
        rootView.setOnTouchListener { _, _ ->
            chatViewModel.playStatus != 0
        }

        welcomePopupComponent.popupView.setOnClickWelcomeMessageContent {
            startSpeaking(true)
        }

        // Registered with this component as the key, which onDestroy uses to unregister both
        // handlers.
        BdEventBus.default.register(this, DiscoveryEnterEvent::class.java, 1) {
            Logger.getInstance().d(TAG, "发现列表进入，语聊页返回")
            // Only the selected item records that the user came back from the chat page.
            if (!isSelected) return@register
            returnedFromChat = true
        }

        BdEventBus.default.register(this, GroupChatMessage::class.java, 1) {
            Logger.getInstance().d(TAG, "点击我的，吊起的登录弹窗 isVisible = ${it.isVisible}")
            // While the login popup is visible this reports PlayStarted, and PlayStopped once it
            // hides; ready mirrors visibility either way.
            if (it.isVisible) {
                onPlayStartCallback?.invoke()
            } else {
                onPlayStopCallback?.invoke()
            }
            GroupChatState.ready = it.isVisible
        }
    }

    override fun initComponent() {
        val lifecycleOwner = this

        // 0. 背景族
        attachComponent(roleMainComponentView, backgroundComponent.roleMainComponent())
        backgroundComponent.initComponent()

        // 提前初始化视图
        backImageView
        dlDislikeView

        // 1. 角色族
        attachComponent(roleInfoComponentView, roleInfoComponent)
        attachComponent(roleBriefComponentView, roleBriefComponent)
        attachComponent(roleWMComponentView, welcomePopupComponent)
        attachComponent(roleEntranceBtnComponentView, entranceBtnComponent)
        attachComponent(dislikeAnimComponentView, dislikeAnimComponent)
        attachComponent(roleBgmComponentView, bgmComponent)

        // 2. 动态组件族
        roleInfoComponent.bindRoleInfo(lifecycleOwner)
        roleBriefComponent.bindRoleBrief(lifecycleOwner)
        entranceBtnComponent.attachEntranceBtn(lifecycleOwner = lifecycleOwner)
        bgmComponent.launchBgmFlow(lifecycleOwner)
        // The welcome popup flow is given three lambdas in turn; the second reads isSelected each
        // time it is called, and the third may show the mute warning.
        welcomePopupComponent.welcomeFlow(lifecycleOwner)({ true })({ isSelected })({ warnIfMuted() })

        lifecycleOwner.createLauncher(entranceBtnComponent)({ startSpeaking() })

        lifecycleOwner.bindDislikeAnim(dislikeAnimComponent)
    }

    override fun onSelected() {
        super.onSelected()
        backgroundComponent.onSelected()
        chatViewModel.startPlayback()

        postSpeakerInfo()
        onSelectedCallback?.invoke()

        // Reporting data is set only when a model has been bound; otherwise the previous data
        // stays in place.
        roleModel?.run {
            val tabClassification = DiscoverUbcReporter.classifyCharacter(pageInfo.channel, pageInfo.tabName, groupChatId)
            val ubcData = DiscoverGroupChatUbcData(
                pageInfo.channel,
                tabClassification,
                backgroundComponent.backgroundId(),
                groupChatId,
                groupChatName,
                characterIdList)
            DiscoverUbcReporter.setCurrentData(ubcData)
        }

        lifecycleScope.i {
            if (returnedFromChat) {
                returnedFromChat = false
            }
        }

        ChatConfig.clearCache()
    }

    override fun onDeselected() {
        super.onDeselected()
        backgroundComponent.onDeselected()
        onDeselectedCallback?.invoke()
        DiscoverUbcReporter.endFlow()
        // Passes null when no model is bound.
        DislikeSelector.deselect(roleModel?.groupChatId)
        // Undoes the fade from openChat so the overlay is visible when the item is shown again.
        overlayViewCl.setAlpha(1f)
    }

    fun warnIfMuted() {
        // The toast is shown at most once: showing it sets discoveryUnLocked, which returns early
        // on every later call.
        if (DiscoveryPrefs.discoveryUnLocked) return
        val audio = AppContextHolder.appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                ?: return
        // Warns only when the music stream volume is exactly 0.
        if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            DiscoveryPrefs.discoveryUnLocked = true
            ToastUtils.show(AppContextHolder.appContext, R.string.disconver_unlock_toast, true)
        }
    }

    companion object {
        private const val TAG = "GroupChatComponentGroup"
    }

}

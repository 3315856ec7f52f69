/*
 * Runs a group-chat landing page on top of the shared chat landing presenter. It keeps the current
 * group model and hands it to the container view and the speech controller each time a model is
 * bound. It also chooses which character's picture, video or avatar the character switch view
 * shows. Saved state from restoreState seeds the model and source, and onModelSet then carries the
 * saved group name update onto each bound model. Messages from the server come through the wrapped
 * message listener and either replace the model or switch the character. Small callback classes
 * handle the refetch on resume, the group status answer and the outcome of message checks.
 */
package com.baidu.xiaoyan.group.landing.presenter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import bgmconfig.BgmConfig as BgmSettings
import bgmswitch.BgmSwitch
import app.chat.clear.clearBotChat
import share.ShareModel
import bgm.BgmService as IBgmPlayer
import app.chat4.PelraLix as CharacterInfo
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.chat.landing.call.ChatLandingCallingControllerImpl
import com.baidu.xiaoyan.chat.landing.mask.ChatLandingMaskControllerImpl
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl
import com.baidu.xiaoyan.group.landing.browser.ChatGroupLandingBrowserControllerImpl
import com.baidu.xiaoyan.group.landing.call.ChatGroupLandingCallingControllerImpl
import com.baidu.xiaoyan.group.landing.mask.ChatGroupLandingMaskControllerImpl
import com.baidu.xiaoyan.group.landing.topbar.ChatGroupLandingTopbarControllerImpl
import webcontainer.ChatWebContainer as BrowserController
import webcontainer.bindModel
import controller.InputController
import app.chat.duplex.JsonRequester as DuplexSession
import app.chatgroup.GroupInfo
import chat.group.ChatGroupLanding as GroupInfoFetcher
import groupcontroller.GroupInputControllerDelegate
import grouplistener.GroupMessageHandler
import grouplistener.GroupMessageListenerDelegate
import util.withTry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import landing.presenter.actions.LandingInfo
import landing.MessageChecker
import listener.MessageListener
import app.duplex.log.LogFacade
import app.menu.CommonMenuViewItem as MenuItem
import app.chat.message.ChatMessage
import app.api.ApiEmptyResult as ErrorInfo
import org.json.JSONObject
import query.QueryParams
import app.chat.duplex.RequesterHolder as ChatRuntime
import chatrequest.ChatStateRequest as GroupStatusRequest
import status.MessageCheckResult
import chatapi.ChatApi as GroupStatusRequester
import tips.BanTips
import titlebar.ChatTitleBar as TopbarController
import viewext.addFullScreenView
import viewext.dpToPx as dp2px
import app.throttle.ChatUbcUtils
import java.net.URLEncoder

class ChatGroupLandingPresenterImpl(context: Context, lifecycle: Lifecycle, rootView: ConstraintLayout, mainView: ConstraintLayout, fm: FragmentManager) : AbsChatLandingPresenterImpl(context, lifecycle, rootView, mainView, fm) {
    /**
     * Set in onPause and cleared at the end of onResume, so onResume refetches the group only
     * after a real pause, not on the first resume.
     */
    var paused = false
    /**
     * Assigned only in onModelSet, by a cast of the base model; most methods here treat null as
     * nothing to do, and pageUbcExt then returns an empty object.
     */
    var groupModel: GroupInfo? = null
    /**
     * Set by addCharacterSwitchView; until then, character switches go nowhere because the calls
     * use ?.
     */
    var characterSwitchView: ChatGroupCharacterSwitchView? = null
    /**
     * Set by restoreState; from then on, onModelSet copies groupNameUpdate onto every model it
     * binds.
     */
    var restoreModel = false
    /** Set when the page's model came from its saved state or intent ([restoreState]). */
    var restoredFromState = false
    /**
     * Set once restoreState has copied the source out of the bundle.
     */
    var sourceRestored = false
    /** The restored model's group name update, which a newly bound model takes over. */
    var groupNameUpdate: String? = null
    /** Set once the server answered the group's status request ([syncChatState]). */
    var isGroupStatusReady = false

    /**
     * Reads the serialized GroupInfo under "landingModel". If the bundle is null or holds no
     * GroupInfo, it calls onInvalidData (when set) and returns with every flag left false.
     * Otherwise it applies the model first and then copies "source", which may be null. It also
     * keeps the model's name update for later bindings.
     */
    fun restoreState(bundle: Bundle?) {
        val landing = bundle?.getSerializable("landingModel") as? GroupInfo
        if (landing == null) {
            onInvalidData?.invoke()
            return
        }
        restoredFromState = true
        applyLandingModel(landing)
        val newSource = bundle?.getString("source")
        source = newSource
        sourceRestored = true
        groupNameUpdate = landing.groupNameUpdate
        // From here on, each model bound in onModelSet receives this saved name update.
        restoreModel = true
        LogFacade.getLogger().d("ChatGroupLandingPresenterImpl", "groupId is ${landing.getGroupId()}, source is $newSource")
    }

    /**
     * The name update is written before the model is bound to the container and the speech
     * controller, so both see it. The default character is picked last because that step reads the
     * bound model's ext JSON and characters.
     */
    override fun onModelSet(chatLandingModel: LandingInfo) {
        groupModel = chatLandingModel as GroupInfo
        if (restoreModel && groupModel != null) {
            groupModel?.groupNameUpdate = groupNameUpdate
        }
        landingContainerView.bindModel(groupModel)
        speechController.updateLandingModel(groupModel)
        selectDefaultCharacter()
    }

    /**
     * First tries data.characterId from the model's ext JSON. runCatching swallows any parse
     * failure, such as missing ext JSON or missing keys, and the method falls through. The inline
     * lambda's return leaves the whole method once a usable id is applied. A blank id or "0" also
     * falls through to choosing among the model's characters.
     */
    fun selectDefaultCharacter() {
        runCatching {
            val json = JSONObject(groupModel?.getExtJson())
            val chatProfileId = json.getJSONObject("data").getString("characterId")
            if (!chatProfileId.isNullOrBlank() && "0" != chatProfileId) {
                applyCharacterSwitch(chatProfileId)
                return
            }
        }
        // 基建服务未返回chatProfileId，默认选优先级最高的数字人
        groupModel?.characters?.let { list ->
            var selected: CharacterInfo? = null
            // Keeps the item with the lowest priority number, and the earlier item on ties. For
            // example, priorities [3, null, 1, 2] select 3 first, skip null, replace it with 1,
            // and keep 1 over 2. An empty list passes null, which applyCharacterSwitch ignores.
            for (item in list) {
                val current = selected
                if (current != null) {
                    // A selected item without a priority is never replaced: with [null, 1], the
                    // first item stays.
                    val currentPriority = current.priority ?: continue
                    val itemPriority = item.priority
                    if (itemPriority == null || currentPriority <= itemPriority) {
                        continue
                    }
                }
                selected = item
            }
            applyCharacterSwitch(selected?.id)
        }
    }

    /**
     * Returns early when the id, the model or its characters are missing. Appearance type 1 shows
     * the image URL, type 2 the video URL, and any other or missing type the avatar. A null URL
     * leaves the view as it is. Every character with a matching id is applied in order, so with
     * duplicates the last one wins.
     */
    fun applyCharacterSwitch(characterId: String?) {
        if (characterId == null || groupModel == null || groupModel?.characters == null) {
            return
        }

        groupModel?.characters?.forEach {
            if (characterId == it.id) {
                val characterUrl = when (it.appearance?.type) {
                    1 -> it.appearance?.imageUrl
                    2 -> it.appearance?.videoUrl
                    else -> it.avatarUrl
                }
                if (characterUrl != null) {
                    characterSwitchView?.switchCharacter(characterUrl)
                }
            }
        }
    }

    override fun getSourceId(): String? {
        return null
    }

    override fun getCharacterName(): String? {
        return null
    }

    /**
     * The delegate overrides nothing here, so all behavior comes from GroupInputControllerDelegate
     * around the base controller.
     */
    override fun createInputController(): InputController {
        val originController = super.createInputController()
        return object : GroupInputControllerDelegate(originController) {
        }
    }

    override fun createMessageListener(): MessageListener {
        val originListener = super.createMessageListener()

        return object : GroupMessageListenerDelegate(originListener) {
            // Text that parses as a group replaces the model in three places: on the page, in
            // settings, and in the state of the current runtime requester when that is a duplex
            // session. Text that does not parse changes nothing.
            override fun onMessageText(msg: String) {
                GroupInfo.fromJson(msg)?.also {
                    applyLandingModel(it)
                    settings.setLandingModel(it)
                    (ChatRuntime.current() as? DuplexSession)?.getState()?.landingModel = it
                }
            }

            // A character id pushed by the server switches the shown character the same way
            // default selection does.
            override fun onCharacterId(characterId: String) {
                applyCharacterSwitch(characterId)
            }
        }
    }

    fun onSpeechResult(msg: String) {
    }

    fun onErrorMessage(msg: String) {
    }

    override fun onInputModeChanged(showOverLay: Boolean) {
    }

    /**
     * Places the menu at x 0 and at menuLocation[1] minus 17 dp in pixels; at density 3, a y of
     * 500 becomes 449. Each item is added only when the host enables it, and the menu is shown
     * even with no items. The context is cast to Activity to show it, so the presenter needs an
     * Activity context.
     */
    override fun showMoreMenu(menuLocation: IntArray, isRecordingMode: Boolean) {
        val menuView = CommonMenuView(context, autoDismiss = true).apply {
            setContentAreaPosition(0, menuLocation[1] - dp2px(17).toInt())
        }

        val list = mutableListOf<MenuItem>()
        if (IChatIoc.Impl.get().isMenuItemEnabled("clearContext")) {
            list.add(MenuItem("clearContext", context.getString(2132214489)) {
                clearContext()

                // 点击上下文清除，对话框关闭
                menuView.dismiss()
            })
        }
        // Dismisses the menu and reports the click before asking for confirmation; clearHistory
        // runs only when the dialog is confirmed.
        if (IChatIoc.Impl.get().isMenuItemEnabled("clearHistory")) {
            list.add(MenuItem("clearHistory", context.getString(2132214490)) {
                menuView.dismiss()

                ChatUbcUtils.reportClick(clickPage = "voice_chat", actionType = "restart_conversation", ext = ChatUbcUtils.buildChatParams(groupModel, ChatUbcUtils.getInputType(this)))

                showConfirmDialog(context.resources.getString(2132214599), context.resources.getString(2132214678)) {
                    clearHistory()
                }
            })
        }
        // Hidden in silent mode; the label follows the current state given by isLandingPageBgmOn.
        if (IChatIoc.Impl.get().isMenuItemEnabled("switchBgm") && !isSilentMode()) {
            list.add(MenuItem("switchBgm", if (isLandingPageBgmOn()) context.getString(2132214494) else context.getString(2132214495)) {
                switchBgm()
                // 点击背景音乐开关，对话框关闭
                menuView.dismiss()
            })
        }

        menuView.menuItems = list
        menuView.show(context as Activity)
    }

    override fun showCharacterMenu(menuLocation: IntArray, isRecordingMode: Boolean) {
    }

    /**
     * After the base refresh, resets the group message handler, but only when the settings'
     * handler is one.
     */
    override fun refreshConversation() {
        super.refreshConversation()
        (settings.getMessageHandler() as? GroupMessageHandler)?.reset()
    }

    /**
     * Does nothing without both a model and its chatInfo. Otherwise it sends the text with the
     * pending extra and the experiment id, then marks the speech controller as requesting.
     */
    fun sendChatMessage(msg: String) {
        val model = groupModel ?: return
        val chatInfo = model.chatInfo ?: return
        val queryParams = QueryParams()
        queryParams.extra = pendingExtra
        IChatIoc.Impl.get().sendQuery(context, "", "", chatInfo, queryParams, settings.getExpId(), msg, this)
        speechController.setRequesting(true)
    }

    /**
     * Plays only when landing-page music is on and the model has a non-empty bgmUrl. If
     * ServiceManager returns no player, nothing plays; the volume comes from BgmSettings each
     * time.
     */
    override fun playBgm() {
        if (!isLandingPageBgmOn()) {
            return
        }
        val dataSource = groupModel?.bgmUrl
        if (dataSource != null && dataSource.isNotEmpty()) {
            LogFacade.getLogger().d("ChatGroupLandingPresenterImpl", "playBgm groupId is ${groupModel?.getGroupId()}, dataSource is $dataSource, volume is ${BgmSettings.getVolume()}")
            val player: IBgmPlayer? = ServiceManager.getService(IBgmPlayer.getReference())
            player?.play(dataSource, BgmSettings.getVolume())
        }
    }

    override fun onRelease() {
    }

    override fun fillCharacterModel(characterModel: LandingInfo) {
    }

    /**
     * Runs on the main thread within the lifecycle's scope, so it does not run once that scope is
     * cancelled. The panel is cleared first so that at most one panel view remains. Without a
     * model, an empty GroupInfo is used, and onShown runs only if a panel view was created.
     */
    override fun addPelraLixContent(refresh: Boolean, onShown: (() -> Unit)?) {
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            panelContainer.removeAllViews()
            val chatLandingModel = groupModel ?: GroupInfo()
            speechController.createPanelView(chatLandingModel, refresh)?.also {
                panelContainer.addFullScreenView(it, params = createFullLayoutParams(it))
                onShown?.invoke()
            }
        }
    }

    fun onQueryParams(params: QueryParams?) {
    }

    override fun initContentNotNeedTalkCharacter(withPelraLix: Boolean) {
        addCharacterSwitchView()
        super.initContentNotNeedTalkCharacter(withPelraLix)
        // Set after the base init has laid out the bottom panel, so this dimension overrides that
        // height.
        bottomPanel.getView().layoutParams.height = context.resources.getDimensionPixelSize(2131429143)
    }

    fun canShowPanel() = true

    fun addCharacterSwitchView() {
        val characterSwitchView = ChatGroupCharacterSwitchView(context)
        // A size of 0 by 0 constrained to all four parent edges means match constraints, so the
        // view fills rootView.
        rootView.addFullScreenView(characterSwitchView, params = ConstraintLayout.LayoutParams(0, 0).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        this.characterSwitchView = characterSwitchView
    }

    /**
     * Appends groupId and source=groupchat to the host's group detail URL, wraps the title and URL
     * in JSON, URL-encodes that JSON into the newbrowse scheme and routes it. The click is
     * reported afterwards.
     */
    override fun onCharacterInfoClick() {
        val title = context.resources.getString(2132215102)
        val url = Uri.parse(IChatIoc.Impl.get().getGroupDetailUrl()).buildUpon().appendQueryParameter("groupId", groupModel?.getGroupId()).appendQueryParameter("source", "groupchat").toString()
        val params = buildBrowserParams(title, url)
        val scheme = "xiaoyan://newbrowse/open?params=" + URLEncoder.encode(params)
        SchemeRouter.route(context, scheme)

        ChatUbcUtils.reportClick(clickPage = "voice_chat", actionType = "group_info", source = groupModel?.getUbcSource(), ext = ChatUbcUtils.buildChatParams(groupModel, ChatUbcUtils.getInputType(this)))
    }

    /**
     * org.json drops a key whose value is null, so a null title or url is left out of the JSON and
     * not written as null.
     */
    fun buildBrowserParams(title: String?, url: String?): String = JSONObject().apply {
        put("title", title)
        put("url", url)
        put("topbar", "1")
    }.toString()

    /**
     * Keeps the model object present at creation as actionHandler; that is null if no model is
     * bound yet, and a model assigned later is not passed on.
     */
    override fun createCallingController(): ChatLandingCallingControllerImpl {
        return ChatGroupLandingCallingControllerImpl(context).apply { actionHandler = groupModel }
    }

    override fun createWebContainer(): BrowserController {
        return ChatGroupLandingBrowserControllerImpl(context)
    }

    override fun createMaskController(): ChatLandingMaskControllerImpl {
        return ChatGroupLandingMaskControllerImpl(context)
    }

    override fun createTitleBar(): TopbarController {
        return ChatGroupLandingTopbarControllerImpl(context)
    }

    /**
     * The view argument plays no part; the result always matches the parent in both directions.
     */
    fun createFullLayoutParams(view: View?): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
    }

    fun getLandingModelInfo(): LandingInfo? {
        return groupModel
    }

    /**
     * Refetches by landing id, or by "" when there is none, only when the model asks for a refresh
     * after a pause. Success goes to RestoreModelUpdater and failure is ignored.
     */
    override fun onResume() {
        super.onResume()
        if (paused && groupModel?.needRefresh == true) {
            val landingId = groupModel?.getLandingId() ?: ""
            GroupInfoFetcher.fetch(landingId, RestoreModelUpdater(this), IgnoreModelAction)
        }

        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    fun onViewDestroyed() {
    }

    /**
     * For characters "a" and "b", this puts character_id "a_b" and character_num 2. With no
     * character list, both keys are dropped because their values are null.
     */
    override fun pageUbcExt(): JSONObject {
        val model = groupModel ?: return JSONObject()
        return JSONObject().withTry {
            put("chat_type", "groupchat")
            put("groupchat_id", model.getGroupId())
            put("character_id", model.getCharacterList()?.joinToString("_") {
                it.id
            })
            put("character_num", model.getCharacterList()?.size)
        }
    }

    /**
     * Skipped when the page was entered from chat_list or the host turns group status off. Only a
     * successful answer flips isGroupStatusReady, through EnableFlagAction.
     */
    override fun syncChatState() {
        if (entrySource == "chat_list" || !IChatIoc.Impl.get().isGroupStatusEnabled()) {
            return
        }
        val landingId = groupModel?.getGroupId() ?: ""
        val request = GroupStatusRequest("", landingId, 1)
        GroupStatusRequester.request(request, EnableFlagAction(this))
    }

    /**
     * Hands the message to a MessageChecker. The result callback decides between showing screen
     * text and restarting speech, and the error callback re-enables input.
     */
    override fun sendMessageWithoutCheck(msg: ChatMessage, messageId: Long, messageText: String?) {
        val checker = MessageChecker()
        checker.check("", 0, msg, CheckMessageResultAction(this, msg, messageId, messageText), MessageCheckErrorAction(this))
    }

    /**
     * Takes only displayConfig from the fetched group, and only when it differs by equals. A null
     * result with a set config clears the config and refreshes the view.
     */
    private class RestoreModelUpdater(val host: ChatGroupLandingPresenterImpl) : (GroupInfo?) -> Unit {
        override fun invoke(model: GroupInfo?) {
            // 更新配置
            if (model?.displayConfig != host.groupModel?.displayConfig) {
                host.groupModel?.displayConfig = model?.displayConfig
                host.landingContainerView.refreshModel(host.groupModel)
            }
        }
    }

    /**
     * Failed refetches are dropped, and the page keeps its current model.
     */
    private object IgnoreModelAction : (ErrorInfo) -> Unit {
        override fun invoke(errorInfo: ErrorInfo) {
        }
    }

    /**
     * Only ever sets the flag to true; nothing here sets it back.
     */
    private class EnableFlagAction(val host: ChatGroupLandingPresenterImpl) : () -> Unit {
        override fun invoke() {
            host.isGroupStatusReady = true
        }
    }

    /**
     * 检查消息结果校验
     */
    private class CheckMessageResultAction(
        private val host: ChatGroupLandingPresenterImpl,
        private val checkingMessage: ChatMessage,
        private val checkingMessageId: Long,
        private val checkingText: String?
    ) : (ChatMessage?, MessageCheckResult) -> Unit {
        override fun invoke(msg: ChatMessage?, res: MessageCheckResult) {
            LogFacade.getLogger().d("ChatGroupLandingPresenterImpl", "check msg result, checkingMsg id is ${host.checkingMessage?.id}, message id is ${msg?.id}, ban is ${res.ban}, status is ${res.status}")

            // 不是同一条消息的result，直接丢弃
            if (msg?.id != host.checkingMessage?.id) {
                return
            }

            // ban == 1 counts as banned. In that case only the ban tips are shown and
            // status is not looked at.
            val ban = res.ban == 1
            if (ban) {
                BanTips.show(host.context)
            } else {
                // Status 0 shows the result's "screen" extra as record text. Status 1 restarts the
                // speech job with the message, id and text this action was built with. Any other
                // status does nothing.
                when (res.status) {
                    0 -> {
                        host.showRecordText(res.extras["screen"] as String?)
                    }
                    1 -> {
                        host.restartSpeechJob(checkingMessage, checkingMessageId, checkingText)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 消息检查网络错误
     */
    private class MessageCheckErrorAction(private val host: ChatGroupLandingPresenterImpl) : (ChatMessage?, ErrorInfo) -> Unit {
        override fun invoke(msg: ChatMessage?, errorInfo: ErrorInfo) {
            // 不是同一条消息的result，直接丢弃
            if (msg?.id != host.checkingMessage?.id) {
                return
            }

            // A failed check for the current message reopens input and resets the chat state.
            host.chatStateController.setInputEnabled(true)
            host.chatStateController.resetState(false)
        }
    }

    /**
     * Only when the current runtime requester is a duplex session: gives it the current model, and
     * marks it muted whenever the panel is hidden.
     */
    fun syncLandingState() {
        val session = ChatRuntime.current()
        if (session is DuplexSession) {
            session.getState().landingModel = groupModel
            session.getState().muted = !isPanelVisible()
        }
    }

    /** Menu "clear context": the host starts the chat's context over. */
    fun clearContext() {
        IChatIoc.get().clear()
    }

    /** Menu "clear history" (after its confirm dialog): the server drops the group bot's messages, then the page. */
    fun clearHistory() {
        // A bot id that is not a whole number, such as "abc", or a missing id, ends here with
        // nothing cleared.
        val botId = groupModel?.botId?.toLongOrNull() ?: return
        clearBotChat(botId, { refreshConversation() }, null)
    }

    /** The page's new model as JSON text (the page's update): a group's info. */
    override fun updateCharacterFromJson(msg: String) {
        // Unparsable text leaves the model as it is; unlike the listener path, this updates
        // neither settings nor the session state.
        GroupInfo.fromJson(msg)?.also { applyLandingModel(it) }
    }

    /**
     * Reads the global music switch; the group model does not affect it.
     */
    override fun isLandingBgmOn(): Boolean = BgmSwitch.isOn()

    // What the one-to-one chat page has and a group chat has not: a background picture, photos,
    // a share dialog and a speech panel page to come back from.
    override fun updateModelViews() {}

    override fun onPhotosUpdated(msg: String) {}

    override fun showShareDialog(msg: String) {}

    override fun resumeFromSpeechPanel() {}

    override fun setShareModel(shareModel: ShareModel?) {}

    /** The page's views are built: the group chat is ready for its page. */
    override fun onInitFinish() {
        (getChatView() as? ChatGroupLandingBrowserControllerImpl)?.onChatReady()
    }
}

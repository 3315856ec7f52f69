/*
 * Runs a chat landing page for one character. It keeps the current PelraLix model and passes it to
 * the chat view, the speech panel, the background image controller and the current JsonRequester.
 * It also handles event bus events, menu items and the back key. A model comes from a saved
 * bundle, from onModelSet or from JSON. The display fields copied on restore are written onto each
 * later model by fillCharacterModel. Share and menu actions read characterData and the shareModel
 * given to setShareModel, and do nothing while either is missing.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import app.login.auth.LoginHelper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import bgm.BgmService
import bgmconfig.BgmConfig
import bgmswitch.BgmSwitch
import app.overlay.VideoLifecycleCallback
import app.chat.clear.clearChat
import app.chat.duplex.JsonRequester
import app.chat.duplex.RequesterHolder
import app.chat.textbg.showDialog as showTextBgDialog
import com.baidu.xiaoyan.R
import app.menu2.DefaultCommonMenuViewItem
import app.menu2.MenuAdapter
import landing.presenter.actions.LandingInfo
import webcontainer.ChatWebContainer
import titlebar.ChatTitleBar
import viewext.dpToPx
import viewext.safeAddView
import character.CharacterMessageSender
import characterstate.CharacterStateManager
import characterstate.TextChatBgChangedEvent
import chatapi.ChatApi
import chatrequest.ChatStateRequest
import chatrequest.DeleteMessagesRequest
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.chat.landing.bg.ChatLandingTextChatBgImgControllerImpl
import com.baidu.xiaoyan.chat.landing.browser.ChatLandingBrowserControllerImpl
import com.baidu.xiaoyan.chat.landing.call.ChatLandingCallingControllerImpl
import com.baidu.xiaoyan.chat.landing.data.ChatCreateVideoModel
import com.baidu.xiaoyan.chat.landing.data.DigitalType
import com.baidu.xiaoyan.chat.landing.mask.ChatLandingMaskControllerImpl
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl
import com.baidu.xiaoyan.chat.landing.presenter.PelraLixAddedCallback
import com.baidu.xiaoyan.chat.landing.topbar.ChatLandingTopbarControllerImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.duplex.log.LogFacade
import app.chat.message.ChatMessage
import org.json.JSONArray
import org.json.JSONObject
import app.chat4.PelraLix
import refresh.LandingRefreshEvent
import share.CreateVideoEvent
import share.ShareResultEvent
import sharemenu.CharacterInfo
import share.ShareModel
import share.ShareOptions
import app.throttle.ChatUbcUtils

/**
 * The constructor arguments go unchanged to AbsChatLandingPresenterImpl. The presenter passes
 * itself as the listener argument to openShare, fetchData, openCreateVideo and showMenu's page
 * callbacks.
 */
class ChatLandingPresenterImpl(
    context: Context,
    lifecycle: Lifecycle,
    rootView: ConstraintLayout,
    mainView: ConstraintLayout,
    fm: FragmentManager
) : AbsChatLandingPresenterImpl(context, lifecycle, rootView, mainView, fm), VideoLifecycleCallback {

    /**
     * The current character. In this class only onModelSet assigns it. While it is null, most
     * methods return early or fall back to empty strings.
     */
    private var characterData: PelraLix? = null

    /**
     * Set only through setShareModel. While it is null, showShareDialog and showCharacterMenu
     * return at once, and onModelSet asks IChatIoc to fetch share data.
     */
    private var shareModel: ShareModel? = null

    /** The state of the shown character that a newly loaded model takes over. */
    private var isDataReady = false
    private var isSourceInitialized = false
    private var sortIndex: Int? = 0
    private var modelData: String? = null
    private var kind: Int = 0
    private var displayName: String = ""
    private var sourceName: String? = null
    private var playUrl: String? = null
    private var description: String = ""

    /**
     * Set to true by the voice setting panel's open callback and back to false by
     * resumeFromSpeechPanel. While it is true, the back key closes the voice setting instead of
     * reaching the base handler.
     */
    private var isVoiceSpeechShowing: Boolean = false

    /**
     * Lazy, so the controller is built with the page context the first time any background method
     * touches it.
     */
    val bgImgController: ChatLandingTextChatBgImgControllerImpl by lazy {
        ChatLandingTextChatBgImgControllerImpl(context)
    }

    override fun restoreFromBundle(bundle: Bundle?) {
        // A null bundle, or a missing or non-PelraLix "landingModel", reports a load failure
        // and leaves all state unset.
        val characterData = bundle?.getSerializable("landingModel") as? PelraLix
        if (characterData == null) {
            this.onLoadFailed?.invoke()
            return
        }

        // isDataReady is passed to every updateBackground call in this class, so the background
        // knows whether a restored model exists.
        this.isDataReady = true
        this.updateCharacterModel(characterData)

        // The restored source is stored on the presenter and, after updateCharacterModel has run,
        // also on the model itself.
        val restoredSource = bundle.getString("source")
        this.sourcePage = restoredSource
        this.isSourceInitialized = true

        // These copies let fillCharacterModel write the restored display fields onto any model
        // loaded later for this page.
        this.sortIndex = characterData.sortIndex
        this.modelData = characterData.modelData
        this.kind = characterData.kind
        this.displayName = characterData.displayName
        this.sourceName = characterData.sourceName
        this.playUrl = characterData.playUrl
        this.description = characterData.descriptionText

        // A missing profile or label gives an empty source label.
        val sourceLabel = characterData.profile?.sourceLabel ?: ""

        this.setSourceIdLabel(sourceLabel)

        characterData.source = restoredSource

        LogFacade.getLogger().d("ChatLandingPresenterImp", "characterId is ${characterData.characterId}, source is $restoredSource")
    }

    override fun getSourceId(): String? = this.characterData?.sourceName

    /**
     * Called by the back key and by the voice setting panel's close callback. It clears the speech
     * flag, shows the chat view again and sends the cancel_selected action through the front end
     * bridge.
     */
    override fun resumeFromSpeechPanel() {
        isVoiceSpeechShowing = false
        getChatView().getView().visibility = View.VISIBLE
        getChatView().feBridge().sendAction("com.baidu.newapp.na.cancel_selected")
    }

    override fun showSpeechPanelView() {
        getSpeechPanelView().visibility = View.VISIBLE
    }

    override fun getCharacterName(): String? = this.characterData?.displayName

    override fun playBgm() {
        // Nothing plays when the page bgm switch is off, when there is no model, or when the
        // model's bgmUrl is null or empty.
        if (!isLandingPageBgmOn()) return

        val currentModel = this.characterData ?: return
        val dataSource = currentModel.bgmUrl
        if (!dataSource.isNullOrEmpty()) {
            LogFacade.getLogger().d(
                "ChatLandingPresenterImp",
                "playBgm characterId is ${this.characterData?.characterId}, dataSource is $dataSource, volume is ${BgmConfig.getVolume()}"
            )
            // If no BgmService is registered, the safe call skips play and no error is raised.
            val service: BgmService? = ServiceManager.getService(BgmService.reference())
            service?.play(dataSource, BgmConfig.getVolume())
        }
    }

    /**
     * Loads the character's info when its id is numeric.
     */
    fun refreshCharacterInfo() {
        // For example, the id "1024" loads character 1024, while "abc" or a null id returns before
        // anything is launched. The coroutine uses the lifecycle's scope, so it is cancelled when
        // the lifecycle is destroyed.
        val characterId = this.characterData?.characterId ?: return
        val characterIdInt = characterId.toIntOrNull() ?: return
        lifecycle.coroutineScope.launch {
            refreshCharacter(characterIdInt)
        }
    }

    /**
     * Registers four handlers with this presenter as the subscriber.
     */
    override fun registerEvents() {
        // Only a CreateVideoEvent with a null or empty source is handled. It hides the speech
        // panel, opens the create-video flow and reports the share panel show.
        BdEventBus.getDefault().register(this, CreateVideoEvent::class.java, 1) { event ->
            if (event.source.isNullOrEmpty()) {
                getSpeechPanel().hidePanel()
                shareCreatedVideo()
                ChatUbcUtils.reportShow(
                    page = "share_panel",
                    extInfo = "create_video",
                    chatParams = ChatUbcUtils.buildChatParams(this.characterData, null)
                )
            }
        }
        BdEventBus.getDefault().register(this, ShareResultEvent::class.java, 1) { event ->
            IChatIoc.get().notifyShareResult(event.result)
        }
        BdEventBus.getDefault().register(this, TextChatBgChangedEvent::class.java, 1) { event ->
            if (event.characterId == this.characterData?.characterId) {
                updateTextChatBg(event.bgUrl)
            }
        }
        BdEventBus.getDefault().register(this, LandingRefreshEvent::class.java, 1) {
            // Any refresh event reloads the landing page with true.
            reloadLanding(true)
        }
    }

    fun openCharacterInfo() {
        val currentModel = this.characterData
        // Missing model fields default to "" or false, so the info page opens even when no
        // character is loaded.
        val info = CharacterInfo(
            currentModel?.characterId ?: "",
            currentModel?.characterName ?: "",
            currentModel?.imageUrl ?: "",
            currentModel?.isOfficial ?: false,
            currentModel?.ownerId ?: "",
            currentModel?.characterPortrait ?: "",
            currentModel?.characterIntro ?: "",
            "fake_nid"
        )
        IChatIoc.get().showCharacterInfo(info)
        // Marks the speech panel's page as covered while the info page is open.
        getSpeechPanel().onPageCovered(true)
    }

    fun updateTextChatBg(textChatBg: String?) {
        // With no model, the new url is dropped, but updateBackground still runs with a null
        // model.
        this.characterData?.textChatBg = textChatBg
        bgImgController.updateBackground(this.characterData, isDataReady, null, null)
    }

    override fun syncChatState() {
        // The state is requested only outside the chat list and only for a logged-in user. The
        // callback reloads the landing page. With no model, the request carries an empty id.
        if (getChatType() != "chat_list" && IChatIoc.get().isLogin()) {
            val characterId = this.characterData?.characterId ?: ""
            ChatApi.requestChatState(ChatStateRequest(characterId, "", 1), { reloadLanding(true) })
        }
    }

    override fun sendMessageWithoutCheck(msg: ChatMessage, timestamp: Long, extra: String?) {
        val characterId = this.characterData?.characterId ?: ""
        // On success, the message goes to the front end with its timestamp and extra. On failure,
        // the speech panel hides and onSendFailed gets the ban tip when res.ban is 1. Otherwise it
        // gets the "screen" extra, which may be null.
        CharacterMessageSender().send(
            characterId,
            0,
            msg,
            { sendMessageToFe(msg, timestamp, extra) },
            { res ->
                getSpeechPanel().hidePanel()
                // The user is told why, and may send again.
                onSendFailed(if (res?.ban == 1) context.getString(R.string.chat_group_ban_tips) else res?.extras?.get("screen") as String?)
            }
        )
    }

    override fun deleteMessages() {
        // Needs a character id, messageParams and a "messageIds" array. runCatching swallows any
        // exception from the request, so a failed delete shows nothing.
        val characterId = this.characterData?.characterId ?: return
        val params = this.messageParams ?: return
        runCatching {
            params.optJSONArray("messageIds")?.let {
                ChatApi.deleteMessages(DeleteMessagesRequest(characterId, it))
            }
        }
    }

    override fun addPelraLixContent(show: Boolean, callback: (() -> Unit)?) {
        // View work runs on the main thread whatever thread calls this, and the callback runs
        // once the voice session's view is laid in.
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            SpeechPanelLoader(show, callback)
        }
    }

    override fun fillCharacterModel(characterModel: LandingInfo) {
        // Models that are not PelraLix are left untouched, and panelListener is not notified.
        if (characterModel !is PelraLix) return

        // The source is replaced by the chat type, and the restored display fields overwrite
        // whatever the incoming model carried.
        characterModel.source = this.getChatType()
        characterModel.isFromCache = false
        characterModel.sortIndex = this.sortIndex
        characterModel.modelData = this.modelData
        characterModel.kind = this.kind
        characterModel.displayName = this.displayName
        characterModel.sourceName = this.sourceName
        characterModel.playUrl = this.playUrl
        characterModel.descriptionText = this.description

        // The current character's bgConfig wins only when it is user-edited or official. For
        // example, if the current character is official, a new model's own bgConfig is replaced.
        characterModel.bgConfig = if (this.characterData?.userEdited == true || this.characterData?.isOfficial == true) {
            this.characterData?.bgConfig
        } else {
            characterModel.bgConfig
        }
        // A true userEdited on the current character carries over. Otherwise the incoming value
        // stays.
        characterModel.userEdited = if (this.characterData?.userEdited == true) {
            this.characterData?.userEdited
        } else {
            characterModel.userEdited
        }

        // An empty cover url falls back to the current character's url. For example, "" with a
        // current cover of "a.png" becomes "a.png", while a non-empty url is kept.
        characterModel.coverUrl = if (characterModel.coverUrl.isEmpty()) {
            this.characterData?.coverUrl ?: characterModel.coverUrl
        } else {
            characterModel.coverUrl
        }

        this.panelListener?.onUpdate(characterModel.panelConfig)
    }

    override fun updateModelViews() {
        bgImgController.updateBackground(characterData, isDataReady, null, null)
    }

    override fun bindCallingCharacter() {
        // The calling character is bound only when a JsonRequester is current.
        val dataChannel = RequesterHolder.instance as? JsonRequester
        if (dataChannel != null) {
            dataChannel.service.conversation = this.characterData
            // voiceEnabled reflects whether the page is resumed at the moment of binding, not
            // later changes.
            dataChannel.service.voiceEnabled = this.isResumed
        }
    }

    override fun onModelSet(chatLandingModel: LandingInfo) {
        val model = chatLandingModel as? PelraLix ?: return
        val currentModel = this.characterData
        // Keep the state of the character that is already shown
        if (currentModel?.characterId != null && currentModel.characterId == model.characterId) {
            // Subscription state is copied from the old model. Appearance is copied only when the
            // new model has none, and the shared character state gets the new model's photos and
            // albums.
            model.isSubscribed = this.characterData?.isSubscribed ?: false
            if (model.appearance == null) {
                model.appearance = this.characterData?.appearance
            }
            CharacterStateManager.get().setCharacterId(model.characterId ?: "")
            CharacterStateManager.get().setPhotos(model.photos)
            CharacterStateManager.get().setAlbums(model.albums)
        }
        // The chat view is bound before characterData is replaced, and the speech panel after.
        // Both receive the new model.
        this.getChatView().bindCharacter(model)
        this.characterData = model
        getSpeechPanel().bindCharacter(chatLandingModel)
        // The share config comes with the character, so the page's share works from the text chat too.
        val shareId = model.characterId?.toIntOrNull()
        // For example, id "42" fetches share data for 42 when no share model is set yet. A
        // non-numeric id or an existing share model skips the fetch.
        if (shareModel == null && shareId != null) lifecycle.coroutineScope.launch { IChatIoc.get().fetchData(shareId, this@ChatLandingPresenterImpl) }
    }

    override fun onTextChatShown(isVisible: Boolean) {
        // The refresh runs whether the text chat is being shown or hidden.
        refreshCharacterInfo()
        super.onTextChatShown(isVisible)
    }

    override fun onInputModeChanged(isTalk: Boolean) {
        // Voice mode hides the text chat background and the text chat. The text start laid in no
        // voice session, so the first switch to talk adds it, as the voice start does.
        setBgImgVisible(!isTalk)
        onTextChatShown(!isTalk)
        if (isTalk && panelContainer.childCount == 0) addPelraLixContent(true, PelraLixAddedCallback(this))
    }

    override fun onRelease() {
        // Nothing of this page's own to release: the base class unregisters the events and the
        // lifecycle ends the controllers.
    }

    override fun showShareDialog(msg: String) {
        // Sharing needs the share model from setShareModel plus a character id, name and chat url.
        // If any is missing, nothing opens and the page is not marked covered.
        val shareModel = this.shareModel ?: return
        val currentModel = this.characterData ?: return
        val characterId = currentModel.characterId ?: return
        val characterName = currentModel.characterName ?: return
        val chatUrl = currentModel.chatUrl ?: return
        // The current shareExtra is written onto the stored share model, so the shared object
        // carries the latest extra.
        shareModel.extra = this.shareExtra
        IChatIoc.get().openShare(
            context,
            characterId,
            characterName,
            chatUrl,
            shareModel,
            getChatService().getDispatcher(),
            msg,
            this
        )
        getSpeechPanel().onPageCovered(true)
    }

    override fun setBgImgVisible(isVisible: Boolean) {
        // Showing the background starts it at alpha 0. It stays transparent until
        // updateBgImgAlpha, run on each layout pass, raises it to 1 for non-single-photo
        // characters. Hiding it sets alpha 1 and makes the view INVISIBLE. getBgImgContainer
        // returns the same view, so both changes act on one view.
        if (isVisible) {
            bgImgController.getView().alpha = 0f
            getBgImgContainer().visibility = View.VISIBLE
        } else {
            bgImgController.getView().alpha = 1f
            getBgImgContainer().visibility = View.INVISIBLE
        }
    }

    override fun showCharacterMenu(menuLocation: IntArray, isLeft: Boolean) {
        // The menu needs the share model from setShareModel and a character id and name; otherwise
        // it is not shown.
        val shareModel = this.shareModel ?: return
        val currentModel = this.characterData ?: return
        val characterId = currentModel.characterId ?: return
        val characterName = currentModel.characterName ?: return
        val ioc = IChatIoc.get()
        val context = this.context
        // ubcParams is rebuilt on each call with the current input type.
        shareModel.ubcParams = ChatUbcUtils.buildChatParams(this.characterData, ChatUbcUtils.getInputType(this)).toString()
        // Create-video is switched off for video characters whose dynamic video status is 1. This
        // method never sets the flag back to true.
        if (this.characterData?.digitalType() == DigitalType.VIDEO) {
            if (this.characterData?.appearance?.video?.dynamicVideo?.status == 1) {
                shareModel.enableCreateVideo = false
            }
        }
        // The last two lambdas open the create-video flow and mark the speech panel's page as
        // uncovered.
        ioc.showMenu(
            context,
            characterId,
            characterName,
            shareModel,
            ShareOptions(
                IChatIoc.get().currentPage(),
                "voice_chat",
                extInfo = this.characterData?.ubcExt(),
                ubcParams = ChatUbcUtils.buildChatParams(this.characterData, ChatUbcUtils.getInputType(this))
            ),
            menuLocation,
            isLeft,
            getChatService().getDispatcher(),
            { shareCreatedVideo() },
            { getSpeechPanel().onPageCovered(false) }
        )
    }

    override fun onInitFinish() {
        attachTextChatBgView()
        super.onInitFinish()
    }

    override fun onCharacterInfoClick() {
        openCharacterInfo()
        ChatUbcUtils.reportClick(
            page = "voice_chat",
            button = "character_info",
            extInfo = this.characterData?.ubcExt(),
            chatParams = ChatUbcUtils.buildChatParams(this.characterData, ChatUbcUtils.getInputType(this))
        )
    }

    override fun setShareModel(shareModel: ShareModel?) {
        this.shareModel = shareModel
    }

    override fun createCallingController(): ChatLandingCallingControllerImpl {
        return ChatLandingCallingControllerImpl(context)
    }

    override fun createMaskController(): ChatLandingMaskControllerImpl {
        return ChatLandingMaskControllerImpl(context)
    }

    override fun showMoreMenu(menuLocation: IntArray, isLeft: Boolean) {
        val context = this.context
        val menuView = CommonMenuView(context)
        // The menu opens 17 dp above the y value in menuLocation[1], so menuLocation needs at
        // least two entries.
        menuView.setContentAreaPosition(0, menuLocation[1] - dpToPx(17).toInt())
        // Items are added in a fixed order, each gated by isMenuEnabled. Each item's id is the
        // list size when it is added, so ids run 0, 1, 2 and so on.
        val menuItems = ArrayList<DefaultCommonMenuViewItem>()

        if (IChatIoc.get().isMenuEnabled("voice_speech_panel")) {
            val label = context.getString(2132215335)
            menuItems.add(DefaultCommonMenuViewItem(menuItems.size, label, clickData = { showVoiceSettingPanel() }))
        }

        if (IChatIoc.get().isMenuEnabled("clearContext")) {
            val label = context.getString(2132214489)
            menuItems.add(DefaultCommonMenuViewItem(menuItems.size, label, clickData = { clearChatContext() }))
        }

        if (IChatIoc.get().isMenuEnabled("clearHistory")) {
            val label = context.getString(2132214490)
            menuItems.add(DefaultCommonMenuViewItem(menuItems.size, label, clickData = { clearChatHistory() }))
        }

        // The background item needs the menu key enabled, isLandingBgmOnOrNot false, and at least
        // one background for the character.
        if (IChatIoc.get().isMenuEnabled("text_chat_bg_setting") && !isLandingBgmOnOrNot()) {
            val backgroundList = this.characterData?.textChatBgList()
            if (!backgroundList.isNullOrEmpty()) {
                val label = context.getString(2132214493)
                menuItems.add(DefaultCommonMenuViewItem(menuItems.size, label, clickData = { showTextChatBgSetting() }))
            }
        }

        val characterForCollection = this.characterData
        // The collect item is offered only for non-official characters. Its label and menu key
        // follow the current state: a collected character uses the "collected" key and an
        // uncollected one uses "collect".
        if (characterForCollection != null && !characterForCollection.isOfficial) {
            val isCollected = characterForCollection.isCollected
            val collectLabel = if (isCollected) context.getString(2132214488) else context.getString(2132214487)
            val collectType = if (isCollected) "collected" else "collect"
            if (IChatIoc.get().isMenuEnabled(collectType)) {
                menuItems.add(DefaultCommonMenuViewItem(menuItems.size, collectLabel, clickData = {
                    toggleCollect(characterForCollection, isCollected)
                }))

                // A show report is sent every time the collect item is added.
                val extInfo = this.characterData?.ubcExt()
                ChatUbcUtils.reportShow(
                    func = "6412",
                    page = "voice_chat",
                    button = "collect",
                    extInfo = extInfo,
                    chatParams = JSONObject().put("item", JSONArray().put(JSONObject()
                        .put("ext", JSONObject().put("rdc_ext", JSONObject()))
                        .put("character_id", this.characterData?.ubcCharacterId())
                        .put("pos", 1)))
                )
            }
        }

        if (IChatIoc.get().isMenuEnabled("switchBgm") && !isLandingBgmOnOrNot()) {
            // The label follows whether the page bgm is on at the moment the menu opens.
            val switchBgmLabel = if (isLandingPageBgmOn()) {
                context.getString(2132214494)
            } else {
                context.getString(2132214495)
            }
            menuItems.add(DefaultCommonMenuViewItem(menuItems.size, switchBgmLabel, clickData = { toggleBgm() }))
        }

        menuView.menuAdapter = MenuAdapter().apply {
            setItems(menuItems)
            // clickData holds the lambda stored on the item. The menu is dismissed before that
            // lambda runs.
            setOnItemClick { _, clickData, _ ->
                menuView.dismiss()
                @Suppress("UNCHECKED_CAST")
                (clickData as () -> Unit).invoke()
            }
        }
        // The page context must be an Activity, or this cast throws a ClassCastException.
        menuView.showInActivity(this.context as Activity)
        ChatUbcUtils.reportClick(
            page = "voice_chat",
            button = "more",
            extInfo = this.characterData?.ubcExt(),
            chatParams = ChatUbcUtils.buildChatParams(this.characterData, ChatUbcUtils.getInputType(this))
        )
    }

    override fun isLandingBgmOn(): Boolean {
        // Follows the global BgmSwitch, not anything on this page.
        return BgmSwitch.isOn()
    }

    override fun createTitleBar(): ChatTitleBar {
        return ChatLandingTopbarControllerImpl(context)
    }

    override fun pageUbcExt(): JSONObject {
        // For example, id "7" gives {"character_id":"7","chat_type":"solo"}, and no model gives an
        // empty id.
        val params = JSONObject().put("character_id", this.characterData?.characterId ?: "")
        params.put("chat_type", "solo")
        return params
    }

    override fun shareCreatedVideo() {
        // With no model, nothing opens. Voice fields default to "" or 0, and the filled model is
        // turned into JSON with Gson and handed to the host.
        val currentModel = this.characterData ?: return
        val videoModel = ChatCreateVideoModel()
        videoModel.shareVideoUrl = currentModel.shareVideoUrl
        videoModel.videoType = currentModel.videoType()
        videoModel.characterId = currentModel.characterId
        videoModel.vishumanImageUrl = currentModel.vishumanImageUrl
        videoModel.ballImageUrl = currentModel.ballImageUrl
        videoModel.personalities = currentModel.personalities
        videoModel.characterName = currentModel.characterName
        videoModel.characterIntro = currentModel.characterIntro
        videoModel.characterPortrait = currentModel.characterPortrait
        videoModel.characterOfficial = currentModel.isOfficial
        videoModel.backgroundUrl = currentModel.backgroundUrl()
        videoModel.backgroundColor = currentModel.backgroundColor()
        videoModel.mid = currentModel.voiceInfo?.mid ?: ""
        videoModel.md5 = currentModel.voiceInfo?.md5 ?: ""
        videoModel.voiceUrl = currentModel.voiceInfo?.voiceUrl ?: ""
        videoModel.speakerId = currentModel.voiceInfo?.speakerId ?: ""
        videoModel.audioCtrl = currentModel.voiceInfo?.audioCtrl ?: ""
        videoModel.modelStatusV2 = currentModel.voiceInfo?.modelStatusV2 ?: 0
        videoModel.cmdType = currentModel.cmdType()
        videoModel.dynamicVideoPackageName = currentModel.appearance?.video?.dynamicVideo?.packageName ?: ""
        videoModel.dynamicVideoBosUrl = currentModel.appearance?.video?.dynamicVideo?.bosUrl ?: ""
        videoModel.dynamicVideoCalsaDexMd5 = currentModel.appearance?.video?.dynamicVideo?.calsaDexMd5 ?: ""
        IChatIoc.get().openCreateVideo(context, rootView, Gson().toJson(videoModel).toString(), this)
    }

    override fun updateCharacterFromJson(msg: String) {
        // JSON that PelraLix.fromJson cannot read, giving null, is ignored.
        val model = PelraLix.fromJson(msg) ?: return
        // The current character's user-edited flag is carried over, and false is used when no
        // model is set. The new model then goes to the chat service, the current JsonRequester and
        // the panel listener.
        model.userEdited = this.characterData?.isUserEdited() ?: false
        updateCharacterModel(model)
        getChatService().updateCharacter(model)
        (RequesterHolder.instance as? JsonRequester)?.service?.conversation = model
        this.panelListener?.onUpdate(model.panelConfig)
    }

    override fun createWebContainer(): ChatWebContainer {
        return ChatLandingBrowserControllerImpl(context)
    }

    fun getCharacterId(): String? = this.characterData?.characterId

    override fun onPhotosUpdated(msg: String) {
        // For example, {"photos":["a","b"]} adds two photos and updates the shared character
        // state. Bad JSON or a missing or empty array adds nothing, and runCatching swallows the
        // error.
        runCatching {
            val photosJson = JSONObject(msg).optJSONArray("photos")
            if (photosJson != null) {
                val photos = ArrayList<String>()
                for (i in 0 until photosJson.length()) {
                    photos.add(photosJson.optString(i))
                }
                if (photos.isNotEmpty()) {
                    this.characterData?.addPhotos(photos)
                    CharacterStateManager.get().setPhotos(this.characterData?.photos)
                }
            }
        }
        // The stat is reported even when no photos were added. Its source follows isTalkMode.
        IChatIoc.Provider.getIoc().reportStat(
            context,
            this.characterData?.characterId,
            JSONObject().put("source", if (isTalkMode) "voice_chat" else "text_chat")
        )
    }

    fun createFullLayoutParams(view: View): ConstraintLayout.LayoutParams {
        // -1 is MATCH_PARENT for both width and height.
        return ConstraintLayout.LayoutParams(-1, -1)
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first closes an open overlay, then the voice speech panel, and otherwise
        // goes to the base handler. Each handled case returns true.
        return when {
            keyCode == KeyEvent.KEYCODE_BACK && this.overlay != null -> {
                closeOverlay()
                true
            }
            keyCode == KeyEvent.KEYCODE_BACK && this.isVoiceSpeechShowing -> {
                showSpeechPanelView()
                resumeFromSpeechPanel()
                IChatIoc.get().closeVoiceSetting()
                true
            }
            else -> {
                super.handleKeyDown(keyCode, event)
            }
        }
    }

    fun attachTextChatBgView() {
        // Width and height of 0 together with all four parent constraints make the view fill
        // mainView.
        val params = ConstraintLayout.LayoutParams(0, 0).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
        mainView.safeAddView(bgImgController.getView(), layoutParams = params)
        // The background is drawn right after the view is added, using the current characterData
        // and isDataReady.
        bgImgController.updateBackground(characterData, isDataReady, null, null)
        // updateBgImgAlpha runs after every global layout pass of mainView.
        mainView.viewTreeObserver?.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            updateBgImgAlpha()
        })
    }

    private fun getBgImgContainer(): View = bgImgController.getView()

    override fun updateBgImgAlpha() {
        // Only non-single-photo characters are forced to full alpha, so a single-photo background
        // keeps the alpha that setBgImgVisible gave it.
        if (this.characterData?.digitalType() != DigitalType.SINGLE_PHOTO) {
            bgImgController.getView().alpha = 1f
        }
    }

    fun showVoiceSettingPanel() {
        val currentModel = this.characterData ?: return
        val ioc = IChatIoc.get()
        // The owner flag compares the creator's uid with the logged-in account's uk. Editing is
        // allowed unless the profile is locked, and a missing profile counts as unlocked. The open
        // callback sets the speech flag, and the close callback shows the chat view again.
        ioc.openVoiceSetting(
            fragmentManager,
            currentModel.characterId,
            currentModel.userEdited ?: false,
            currentModel.creator?.uid == LoginHelper.getAccountManager()?.boxAccount?.uk,
            currentModel.isOfficial,
            currentModel.isPublic,
            currentModel.profile?.relation?.toInfo(),
            currentModel.personalities,
            !(currentModel.profile?.isLocked() ?: false),
            { isVoiceSpeechShowing = true },
            {
                showSpeechPanelView()
                resumeFromSpeechPanel()
            }
        )
        getSpeechPanel().onPageCovered(true)
    }

    /** Menu "clear context": the page forgets the conversation so far. */
    fun clearChatContext() {
        IChatIoc.Provider.getIoc().clear()
    }

    /** Menu "clear history": after the confirm dialog, the server and the page drop the messages. */
    fun clearChatHistory() {
        // The character's botId must parse as a Long, or no dialog opens. After confirmation,
        // clearChat runs, and its success callback clears the front end's history.
        val botId = this.characterData?.botId?.toLongOrNull() ?: return
        showConfirmDialog(
            context.getString(R.string.clear_msg_title),
            context.getString(R.string.confirm_clear)
        ) {
            clearChat(botId, { getChatView().feBridge().clearHistory() }, null)
        }
    }

    /** Menu "chat background": the sheet with the character's text chat backgrounds. */
    fun showTextChatBgSetting() {
        // Passes the number of backgrounds, which is 0 when there is no model.
        showTextBgDialog(context, this.characterData?.textChatBgList()?.size ?: 0)
    }

    /** Menu "collect": asks the host to collect (or uncollect) the character. */
    fun toggleCollect(character: PelraLix, isCollected: Boolean) {
        // Passes !isCollected, so tapping on a collected character asks the host to uncollect it.
        // CollectCallback receives the same character.
        IChatIoc.Provider.getIoc().openChat(context, character.characterId, !isCollected, CollectCallback(character))
    }
}

/*
 * Walks the one-to-one chat screen the way a user reaches it. MainActivity's chat list loads, its
 * second row is tapped, and the intent that row started is used to build ChatLandingActivity.
 * @Before holds that shared path, records every LastMessageEvent on the bus, and advances the
 * looper four seconds so the text entry's overlay has gone; @After unregisters the test from the
 * bus. The tests drive the screen through its views, the page's WebView links, the panel ViewModel
 * and its speech services, then read back shadow state, logs, reported events and the test server.
 * ChatPictureFlowTest repeats the entry path for the photo button and then deletes the messages it
 * sent.
 */
package com.baidu.xiaoyan.home.chat

import android.Manifest
import org.libpag.PAGImageView
import discovery.RefreshEvent
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import android.content.pm.PackageManager
import android.webkit.WebView
import android.view.MotionEvent
import android.os.SystemClock
import android.net.Uri
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.asr.AsrServiceHolder
import app.asr.HostAsrService
import app.chat.landing.ChatLandingPanelViewModel
import app.guide.chat.GuideDialog
import app.guide.chat.GuideHelper
import app.duplex.DuplexAsrService
import app.duplex.DuplexLLMService
import com.baidu.newapp.asr.asr_interface.model.ASRMode
import com.baidu.newapp.asr.asr_interface.model.AcceptStat
import state.InputTypeNone
import app.chat.history.CharacterListFragment
import app.chat.history.ChatListItem
import app.chat.home.ChatModeStore
import app.chat4.PelraLix
import app.discovery2.LastMessageEvent
import app.chat5.FeatureFlags
import app.tts2.VoiceSpeedDialog
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import com.wantalk.xiaoyan.R
import org.junit.After
import org.junit.Assert.assertEquals
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testutil.turnMainLooperUntil
import java.time.Duration
import android.graphics.Bitmap
import java.io.File
import landingapi.CameraAlbumRequest
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import testutil.signInWithTheTestPhone
import app.login.auth.LoginHelper
import testutil.views
import app.asr.ErrorData
import app.asr.ReportCodes
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import org.robolectric.shadows.ShadowLog

/** The chat screen as the user reaches it: the Chats tab of the main screen, a tap on a chat. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenFlowTest {
    private lateinit var main: MainActivity
    private lateinit var chatIntent: Intent
    private lateinit var tapped: ChatListItem
    private lateinit var screen: ActivityController<ChatLandingActivity>
    private val latest = mutableListOf<LastMessageEvent>()

    /**
     * Collects the text of every TextView in the window in view order. Chat lines are matched as
     * "Name: text" for the character or "Me: text" for the user.
     */
    private fun texts(activity: Activity) =
        views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    @Before
    fun openTheChatFromTheChatList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signInWithTheTestPhone(main)
        BdEventBus.getDefault().register(this, LastMessageEvent::class.java) { latest.add(it) }
        val chats = main.supportFragmentManager.fragments.filterIsInstance<CharacterListFragment>().single()
        // More than two rows must exist before row 1 is tapped, and that row's config is the
        // ChatListItem the chat should open with.
        turnMainLooperUntil { chats.getAdapter().items.size > 2 }
        tapped = chats.getAdapter().items[1].config as ChatListItem
        views(chats.requireView()).filterIsInstance<RecyclerView>().first()
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The row opens the chat for a result asynchronously, so the looper turns until a start is
        // queued; peek leaves it for the next line to take.
        turnMainLooperUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        // The chat is started for a result with request code 2025.
        assertEquals(2025, started.requestCode)
        chatIntent = started.intent
        // the hosting guide has not been seen in this test (its seen flag is also kept in memory)
        GuideHelper.shownCache = null
        // setup() takes the chat through create, start and resume. The controller is kept so tests
        // can pause, stop and destroy the screen themselves.
        screen = Robolectric.buildActivity(ChatLandingActivity::class.java, chatIntent).setup()
        // the calling overlay of the text entry goes after its least time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    @After
    fun stopListening() = BdEventBus.getDefault().unregister(this)

    @Test
    fun aChatListRowOpensTheChatWithItsCharacter() {
        assertEquals(ChatLandingActivity::class.java.name, chatIntent.component!!.className)
        // A list row gives the source "chat_list"; the drag test swaps "discover_list" into a copy
        // of this intent.
        assertEquals("chat_list", chatIntent.getStringExtra("source"))
        val model = chatIntent.getSerializableExtra("landingModel") as PelraLix
        // The row's numeric characterId becomes the string characterId of the PelraLix landing
        // model.
        assertEquals(tapped.characterId.toString(), model.characterId)
        val chat = screen.get()
        assertEquals(tapped.characterName, chat.findViewById<TextView>(R.id.title).text.toString())
        // the chat page greets with the character's opening line
        turnMainLooperUntil { texts(chat).any { it.startsWith("${tapped.characterName}: ") } }
    }

    @Test
    fun aTypedMessageGoesToTheServerAndTheReplyShowsOnThePage() {
        val chat = screen.get()
        val send = chat.findViewById<TextView>(R.id.chat_input_send)
        // Text is set straight on the window's only EditText, and a tap on send hands it on.
        views(chat.window.decorView).filterIsInstance<EditText>().single().setText("hello there")
        send.performClick()
        turnMainLooperUntil { texts(chat).contains("Me: hello there") && texts(chat).any { it.contains("heard you say \"hello there\"") } }
        // the page says the answer is complete: the input may send again; the chat list hears of it
        turnMainLooperUntil { send.isEnabled || views(chat.window.decorView).filterIsInstance<EditText>().single().text.isEmpty() }
        assertTrue(latest.any { it.characterId == tapped.characterId.toString() && it.lastMessage.contains("hello there") })

        // a blank message is refused by the input and never reaches the page
        val mine = texts(chat).count { it.startsWith("Me: ") }
        views(chat.window.decorView).filterIsInstance<EditText>().single().setText("   ")
        send.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mine, texts(chat).count { it.startsWith("Me: ") })
    }

    @Test
    fun aRefusedMessageIsNotSentTheUserIsToldWhyAndMaySendAgain() {
        val chat = screen.get()
        val input = views(chat.window.decorView).filterIsInstance<EditText>().single()
        val send = chat.findViewById<TextView>(R.id.chat_input_send)
        input.setText("a forbidden word")
        send.performClick()
        // The refusal is told with the same ban toast the group chat uses.
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.chat_group_ban_tips) }
        assertFalse(texts(chat).contains("Me: a forbidden word"))
        // After the refusal a normal message sends as usual, so the refusal left the input usable.
        input.setText("hello again")
        send.performClick()
        turnMainLooperUntil { texts(chat).contains("Me: hello again") }
    }

    @Test
    fun thePagesShareCopiesTheChatsLinkFromTheTextChat() {
        val chat = screen.get()
        val server = server.AppServer.get()
        // The endpoint's own handler is kept so the wrapper can record each request and still
        // answer it with the real response.
        val create = server.endpoint("/api/share/create")!!
        val asked = java.util.concurrent.CopyOnWriteArrayList<com.google.gson.JsonObject>()
        server.route("/api/share/create") { asked.add(it); create.serve(it) }
        views(chat.window.decorView).filterIsInstance<EditText>().single().setText("share this")
        chat.findViewById<View>(R.id.chat_input_send).performClick()
        turnMainLooperUntil { texts(chat).any { it.contains("heard you say \"share this\"") } }
        val pageShare = views(chat.window.decorView).filterIsInstance<TextView>().first { it.text == "Share" }
        // Each pass taps Share and drains the looper until the share panel's dismiss button
        // exists, since a tap may land before the page is ready for it.
        turnMainLooperUntil {
            pageShare.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            chat.findViewById<View>(R.id.voice_share_dismiss_btn) != null
        }
        // The copy item is found by its "copy_link" tag within the root view that holds the share
        // panel.
        views(chat.findViewById<View>(R.id.voice_share_dismiss_btn).rootView).first { it.tag == "copy_link" }.performClick()
        val clipboard = chat.getSystemService(android.content.ClipboardManager::class.java)
        turnMainLooperUntil { clipboard.primaryClip != null }
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("/share/chat/"))
        // Putting the original handler back ends the recording of share requests.
        server.route("/api/share/create", create)
        // the link is the signed-in user's: their name from the host's account manager, marked vp 1
        val name = LoginHelper.getAccountManager()!!.boxAccount!!.nickname
        assertTrue(name.isNotEmpty())
        // Exactly one share request was made, and it carried the account's nickname as uname and 1
        // as vp.
        assertEquals(name, asked.single()["uname"].asString)
        assertEquals(1, asked.single()["vp"].asInt)
    }

    @Test
    fun backClosesWithResultOneAndTheModeIsRemembered() {
        val chat = screen.get()
        chat.findViewById<View>(R.id.back_button).performClick()
        assertTrue(chat.isFinishing)
        // Back finishes with result code 1 and returns the character id. getBooleanExtra's default
        // of true means the false below can only come from an extra set to false.
        assertEquals(1, shadowOf(chat).resultCode)
        assertEquals(tapped.characterId.toString(), shadowOf(chat).resultIntent.getStringExtra("characterId"))
        assertFalse(shadowOf(chat).resultIntent.getBooleanExtra("hasAddToBotList", true))
        screen.pause().stop().destroy()
        // the chat was in text mode
        assertTrue(ChatModeStore.isEnabled(tapped.characterId.toString()))
    }

    @Test
    fun theMoreMenuClearsTheHistoryAfterTheConfirmDialog() {
        val chat = screen.get()
        views(chat.window.decorView).filterIsInstance<EditText>().single().setText("remember this")
        chat.findViewById<View>(R.id.chat_input_send).performClick()
        // A message is sent first so there is history to clear.
        turnMainLooperUntil { texts(chat).any { it.contains("heard you say \"remember this\"") } }
        chat.findViewById<View>(R.id.more_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = views(chat.window.decorView).filterIsInstance<CommonMenuView>().single()
        // Opening the menu reports a "more" button event on the voice_chat page.
        assertTrue(UBCManager.getInstance().events.any { it.content.optString("page") == "voice_chat" && it.content.optString("button") == "more" })
        val clear = views(menu).filterIsInstance<TextView>().first { it.text == chat.getString(R.string.chat_landing_menu_clear_history) }
        (clear.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(dialog.isShowing)
        // confirming clears the chat on the server, then on the page
        turnMainLooperUntil { texts(chat).any { it.startsWith("${tapped.characterName}: ") } }
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        turnMainLooperUntil { texts(chat).none { it.startsWith("${tapped.characterName}: ") } }
        // the server cleared the history too: the chat opened again shows none of it
        val again = Robolectric.buildActivity(ChatLandingActivity::class.java, chatIntent).setup().get()
        // The check waits two seconds of wall time at most, so waiting for a line that should
        // never come cannot hang the test.
        val loaded = System.currentTimeMillis() + 2_000
        turnMainLooperUntil { texts(again).contains("Me: remember this") || System.currentTimeMillis() > loaded }
        assertFalse(texts(again).contains("Me: remember this"))
    }

    @Test
    fun theVoicePanelsPauseTakesOneTapIn400MsAndTheSoundSwitchTellsThePage() {
        val chat = screen.get()
        UBCManager.getInstance().events.clear()
        val pause = chat.findViewById<View>(R.id.iv_btn_pause)
        pause.performClick()
        // Both taps come well inside 400 ms of each other, so only one pause is reported.
        pause.performClick()
        assertEquals(1, UBCManager.getInstance().events.count { it.content.optString("slot") == "pause" })

        // The sound switch flips FeatureFlags, and the report names the new state: "off" when the
        // flag was on, "on" when it was off.
        val soundWasOn = FeatureFlags.isFeatureOn()
        chat.findViewById<View>(R.id.sound_swich).performClick()
        assertEquals(!soundWasOn, FeatureFlags.isFeatureOn())
        val report = UBCManager.getInstance().events.last { it.content.optString("slot") == "voice_broadcast" }
        assertEquals(if (soundWasOn) "off" else "on", report.content.getJSONObject("ext").getString("switch_type"))
        // The second tap flips the flag back to its starting value.
        chat.findViewById<View>(R.id.sound_swich).performClick()
        assertEquals(soundWasOn, FeatureFlags.isFeatureOn())
    }

    @Test
    fun theVoiceSettingsItemOpensTheSpeedSheetAndTheSavedSpeedIsTheCharactersOwn() {
        val chat = screen.get()
        chat.findViewById<View>(R.id.more_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = views(chat.window.decorView).filterIsInstance<CommonMenuView>().single()
        (views(menu).filterIsInstance<TextView>().first { it.text == chat.getString(R.string.chat_landing_menu_voice) }.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = chat.supportFragmentManager.findFragmentByTag("voice_set_panel_dialog") as VoiceSpeedDialog
        val sheetView = sheet.dialog!!.window!!.decorView
        // The side item starts activated. The top item is then chosen, and chat_feedback_text
        // confirms and closes the sheet.
        assertTrue(sheetView.findViewById<View>(R.id.chat_tts_volume_side).isActivated)
        sheetView.findViewById<View>(R.id.chat_tts_volume_top).performClick()
        sheetView.findViewById<View>(R.id.chat_feedback_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
        val characterId = tapped.characterId.toString()
        // The chosen FAST speed is stored under this character's id only, and another id still
        // reads NORMAL.
        assertEquals(VoiceSpeed.FAST.value, IChatIoc.get().getStatus(characterId))
        assertEquals(VoiceSpeed.NORMAL.value, IChatIoc.get().getStatus("$characterId-other"))
    }

    @Test
    fun theVoiceButtonHandsTheTalkModeToTheDuplexSpeechServices() {
        val chat = screen.get()
        chat.findViewById<View>(R.id.chat_input_voice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // ViewModelProvider on the activity returns the ViewModel already held in the activity's
        // store when one exists there.
        val panel = ViewModelProvider(chat)[ChatLandingPanelViewModel::class.java]
        assertTrue(panel.pageConfigState.value.isTalkMode)
        // full duplex is on by default: the holder picks the duplex services once and keeps them
        val services = panel.getConfigManager()
        val input = services.getPrimaryService()
        assertTrue(input is DuplexAsrService)
        assertTrue(services.getSecondaryService() is DuplexLLMService)
        // The duplex input reports InputTypeNone before any recording has started.
        assertEquals(InputTypeNone, input.getInputType())
        // A second call returns the very same service object.
        assertSame(input, services.getPrimaryService())
        // in talk mode the duplex input records through the host recognizer, in duplex mode
        input.startRecord()
        val recognizer = ServiceManager.getService<HostAsrService>(AsrServiceHolder.asrService)
        assertEquals(ASRMode.DUPLEX, recognizer.startParams!!.mode)
        assertTrue(recognizer.isRecording)
    }

    @Test
    fun theVoiceButtonStartsTheVoiceSessionUntilTheTalkingAvatarsLicenceIsRefused() {
        val chat = screen.get()
        val panel = ViewModelProvider(chat)[ChatLandingPanelViewModel::class.java]
        // No voice session exists before the voice button is tapped.
        assertNull(panel.pelraLixSession)
        chat.findViewById<View>(R.id.chat_input_voice).performClick()
        // talk mode lays in the voice session as the group chat's does; its figure is the talking-avatar player
        // (a task at a time: with the figure already downloaded, the licence's refusal follows at once and ends the session)
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        // Each pass runs one queued task, or sleeps 5 ms while the queue is empty, and then checks
        // whether the session's content view has a parent. check throws once 20 seconds have
        // passed.
        while (panel.pelraLixSession?.getContentView()?.parent == null) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        val session = panel.pelraLixSession!!
        assertTrue(panel.asrClient is calveno.CalveNoController)
        // the player's licence is refused: the session errs and stops, the panel is disabled and its keys dimmed
        turnMainLooperUntil { panel.pageConfigState.value.isDisabled }
        // The panel's answer state ends with code 3 after the failure.
        assertEquals(3, panel.answerState.value.code)
        // the error the session took is the licence's refusal, once the chat link's figure was bound (not "no figure to show")
        val refused = ErrorData(ErrorType.LICENSE, ReportCodes.code0101, "license refused", isFatal = true).toString()
        val errors = ShadowLog.getLogsForTag("PelraLixCore").map { it.msg }.filter { it.contains("ErrorData(") }
        // Only the part from "ErrorData(" on is compared, which drops the log's prefix. Exactly
        // one such error must have been logged.
        assertEquals(listOf(refused), errors.map { it.substring(it.indexOf("ErrorData(")) })
        assertEquals(DigitalHumanStatus.STOP, session.getStatus())
        assertFalse(chat.findViewById<View>(R.id.iv_btn_keyboard).isEnabled)
        // The host recognizer's recording has stopped too.
        assertFalse(ServiceManager.getService<HostAsrService>(AsrServiceHolder.asrService).isRecording)
    }

    @Test
    fun theDuplexInputHandsTheRecognizersAcceptedResultsOnAndItsCancelEndsTheRecording() {
        val chat = screen.get()
        chat.findViewById<View>(R.id.chat_input_voice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The primary service of the panel's config manager is the duplex input that the talk-mode
        // test checks.
        val input = ViewModelProvider(chat)[ChatLandingPanelViewModel::class.java].getConfigManager().getPrimaryService() as DuplexAsrService
        // the listener the voice session sets while it listens
        val heard = mutableListOf<String>()
        input.setInputListener(object : app.duplex.AsrInputListenerAdapter() {
            override fun onRecordStart() { heard += "start" }
            override fun onVoiceRecognized(result: app.duplex.model.RecognitionResult) { heard += "partial ${result.text}" }
            override fun onInputResult(result: app.duplex.model.RecognitionResult) { heard += "result ${result.text}" }
            override fun onNoRecognize() { heard += "silence" }
        })
        input.startRecord()
        // what the host recognizer was handed for the recording tells of its results
        val recognizer = input.getAsrCallback()
        // A rejected partial such as "uh" reaches no callback. An accepted partial arrives as
        // "partial ab" and an accepted final as "result abc", with "start" from the recording
        // before them.
        recognizer.onVoiceRecognized("uh", AcceptStat.REJECT)
        recognizer.onVoiceRecognized("ab", AcceptStat.ACCEPT)
        recognizer.recordFinish("abc", "sn1", AcceptStat.ACCEPT)
        assertEquals(listOf("start", "partial ab", "result abc"), heard)
        // a refused final result after an accepted partial is an empty result, and silence is told 8 s on
        recognizer.onVoiceRecognized("mm", AcceptStat.ACCEPT)
        recognizer.recordFinish("mm", "sn2", AcceptStat.REJECT)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        // drop(3) skips the first round. The second round gives the accepted partial "mm", then an
        // empty result for the rejected final, then "silence" once 8 seconds have passed.
        assertEquals(listOf("partial mm", "result ", "silence"), heard.drop(3))

        // the cancel stops and releases the host's recording and tells its caller
        var cancelled = false
        // release reports through AsyncCallback, and 200 ms of looper time passes before its
        // status is checked.
        input.release(object : voice.AsyncCallback { override fun onStateChanged(status: Boolean) { cancelled = status } })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(cancelled)
        assertFalse(ServiceManager.getService<HostAsrService>(AsrServiceHolder.asrService).isRecording)
    }

    @Test
    fun thePagesLoadHidesTheLoadingShowsTheHostingGuideAndItsTitleCommandRenamesTheScreen() {
        val chat = screen.get()
        // the loading animation shown under the page while it loads has stopped and gone
        assertTrue(views(chat.window.decorView).filterIsInstance<PAGImageView>().none { it.isShown || it.isPlaying })
        // the chat hosting guide shows, as it has not been seen yet
        assertTrue(ShadowDialog.getShownDialogs().single { it is GuideDialog }.isShowing)
        // the page's link "permissionInput/titleBar" renames the screen
        val page = views(chat.window.decorView).filterIsInstance<WebView>().single()
        val link = "xiaoyan://permissionInput/titleBar?params=" + Uri.encode(JSONObject().put("title", "Night talk").toString())
        // shouldOverrideUrlLoading returns true when the screen handles the link itself. The title
        // JSON is encoded into the params value.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link))
        assertEquals("Night talk", chat.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun theVoiceSwitchNeedsTheMicrophone() {
        val chat = screen.get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // With the microphone denied, the voice button requests RECORD_AUDIO only. The denial is
        // delivered by calling onRequestPermissionsResult directly.
        app.denyPermissions(Manifest.permission.RECORD_AUDIO)
        chat.findViewById<View>(R.id.chat_input_voice).performClick()
        val asked = shadowOf(chat).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chat.getString(R.string.chat_landing_record_denied), ShadowToast.getTextOfLatestToast())
        // A denial shows the record_denied toast and keeps text mode. Once the permission is
        // granted, the same button leaves text mode.
        assertTrue(chat.isTextMode())

        app.grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.findViewById<View>(R.id.chat_input_voice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(chat.isTextMode())
    }

    @Test
    fun openedFromTheDiscoverListADragDownClosesItWithARefreshAndAMoveReport() {
        val refreshes = mutableListOf<RefreshEvent>()
        BdEventBus.getDefault().register(this, RefreshEvent::class.java) { refreshes.add(it) }
        // A second screen is opened from a copy of the chat intent whose source is
        // "discover_list".
        val chat = Robolectric.buildActivity(ChatLandingActivity::class.java, Intent(chatIntent).putExtra("source", "discover_list")).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val layout = chat.findViewById<ViewGroup>(R.id.drag_layout)
        val t = SystemClock.uptimeMillis()
        // Down at y 10, a move to 10 plus half the layout height, and an up there, 10 ms apart,
        // make a drag of half the layout. With a height of 800 the pointer moves from 10 to 410.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 10f + layout.height / 2, MotionEvent.ACTION_UP to 10f + layout.height / 2)
            .forEachIndexed { i, (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, 100f, y, 0)) }
        // The refresh is posted during the release itself, before any idling; the finish only
        // shows after the looper is drained.
        assertEquals(1, refreshes.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(chat.isFinishing)
        // The last "move" event carries the character id in its ext.
        val move = UBCManager.getInstance().events.last { it.content.optString("value") == "move" }
        assertEquals(tapped.characterId.toString(), move.content.getJSONObject("ext").getString("character_id"))
    }

    @Test
    fun aPictureFromTheCameraAlbumPutsTheInputInPictureMode() {
        val chat = screen.get()
        val input = views(chat.window.decorView).filterIsInstance<EditText>().single()
        val picture = File(chat.cacheDir, "picked.png")
        // A 4 by 3 PNG is written to the cache so the result carries the uri of a real file.
        picture.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val result = Intent().putExtra("uri", Uri.fromFile(picture))
        // onActivityResult is called by reflection with the camera album's request code, the given
        // result code and the uri result.
        fun answer(resultCode: Int) = ReflectionHelpers.callInstanceMethod<Unit>(chat, "onActivityResult",
            from(Int::class.java, CameraAlbumRequest.get().requestCode()), from(Int::class.java, resultCode), from(Intent::class.java, result))
        // a cancelled pick changes nothing
        val hint = input.hint
        answer(Activity.RESULT_CANCELED)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(hint, input.hint)
        // Send stays disabled while the input is empty and no picture is taken.
        assertFalse(chat.findViewById<TextView>(R.id.chat_input_send).isEnabled)
        // the picked picture turns the input to picture mode: its hint, and send allowed without text
        answer(Activity.RESULT_OK)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chat.getString(R.string.chat_landing_image_hint), input.hint.toString())
        assertTrue(chat.findViewById<TextView>(R.id.chat_input_send).isEnabled)
    }

}

/** The chat's photo button: the camera album, a picture picked from its album panel, its upload, the message. */
@RunWith(RobolectricTestRunner::class)
class ChatPictureFlowTest {
    @Test
    fun aPicturePickedInTheCameraAlbumIsUploadedAndSent() {
        val app = RuntimeEnvironment.getApplication()
        // The camera and image permissions are granted together with the microphone, so the album
        // can open and read pictures straight away.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES)
        // Two device pictures in two folders: beach.jpg in Camera is the one the tap below picks,
        // and note.jpg in Screenshots is added after it.
        val pictures = testutil.DevicePictures.register()
        val picked = pictures.add(app, "beach.jpg", "Camera", android.graphics.Color.BLUE)
        pictures.add(app, "note.jpg", "Screenshots", android.graphics.Color.RED)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signInWithTheTestPhone(main)
        val chats = main.supportFragmentManager.fragments.filterIsInstance<CharacterListFragment>().single()
        turnMainLooperUntil { chats.getAdapter().items.size > 2 }
        val name = (chats.getAdapter().items[1].config as ChatListItem).characterName
        views(chats.requireView()).filterIsInstance<RecyclerView>().first()
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        turnMainLooperUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val chatIntent = shadowOf(main).nextStartedActivityForResult.intent
        val chat = Robolectric.buildActivity(ChatLandingActivity::class.java, chatIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        // the photo button opens the camera album for the chat's request
        chat.findViewById<View>(R.id.chat_input_photo).performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        assertEquals(CameraAlbumRequest.get().requestCode(), started.requestCode)
        val album = Robolectric.buildActivity(com.baidu.newapp.camera.album.CameraAlbumActivity::class.java, started.intent).setup().get()
        // its album button shows the device's pictures, newest first, and both folders after "all"
        album.findViewById<View>(R.id.fragment_camera_gallery_button).performClick()
        val grid = album.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        // Both device pictures show in the grid.
        turnMainLooperUntil { grid.adapter!!.itemCount == 2 }
        val folders = album.findViewById<android.widget.ListView>(R.id.ugc_album_list)
        assertEquals(listOf("All pictures", "Screenshots", "Camera"),
            (0 until folders.adapter.count).map { (folders.adapter.getItem(it) as model.AlbumBucketItem).name })
        // The grid is measured and laid out at 1080 by 1200 so its view holders exist for the tap
        // below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1200)
        // a tap on a picture of the single-pick panel hands it back to the chat
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ugc_img).performClick()
        assertTrue(album.isFinishing)
        val result = shadowOf(album).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(album).resultCode)
        assertEquals("file://" + picked.path, result.getParcelableExtra<Uri>("uri").toString())

        // the chat takes it into picture mode and uploads it; sending sends the uploaded picture
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, result)
        val send = chat.findViewById<TextView>(R.id.chat_input_send)
        turnMainLooperUntil { send.isEnabled }
        // The presenter lives in a lazy delegate field, which is read by reflection and forced
        // through its Lazy.
        val presenter = (ReflectionHelpers.getField<Any>(chat, "presenter\$delegate") as Lazy<*>).value
            as com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl
        val upload = presenter.getImageSelector().uploadResult
        // The upload result turns to LoginSuccess holding the uploaded URL, which lies under the
        // test server's /upload/ path.
        turnMainLooperUntil { upload.value is result.LoginResult.LoginSuccess<*> }
        val url = (upload.value as result.LoginResult.LoginSuccess<*>).value as String
        assertTrue(url, url.startsWith(server.AppServer.get().url() + "/upload/"))
        send.performClick()
        val page = (presenter.getChatView().elementSelector() as com.baidu.searchbox.ng.browser.NgBrowserContainer).chatPage()!!
        // At least three lines that are either the character's or the picture message must show on
        // the chat page.
        turnMainLooperUntil { page.lines().count { it.startsWith("$name: ") || it.contains("[picture $url]") } >= 3 }
        // the server forgets this chat's messages again, as the other chat tests expect a chat without them
        val character = com.google.gson.JsonObject().apply {
            addProperty("characterId", (chatIntent.getSerializableExtra("landingModel") as PelraLix).characterId)
        }
        val ids = com.google.gson.JsonArray()
        // All of the chat's message ids are read from the history endpoint and then passed to
        // delmsg together.
        server.AppServer.get().endpoint("/api/xiaoyan/talk/history")!!.serve(character)
            .getAsJsonArray("list").forEach { ids.add(it.asJsonObject.get("messageId")) }
        server.AppServer.get().endpoint("/api/xiaoyan/talk/delmsg")!!.serve(character.deepCopy().apply { add("messageIds", ids) })
    }
}

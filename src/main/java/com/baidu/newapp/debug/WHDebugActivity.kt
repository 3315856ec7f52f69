/*
 * Wires a debug layout's buttons to host switching, speech recognition tests, picture picking, a
 * permission check, screenshots, token copying and text to speech. The views are found lazily
 * through small lookup objects, so each first read happens after setContentView in onCreate. Host
 * changes go to ServerHostConfig and ChatUrls and are redisplayed by showHosts. All three
 * recognition modes share one recognizer from the service manager. Touch mode asks the recognizer
 * whether it is recording, while full duplex keeps its own flag in recording and collects its text
 * in lastAsrText.
 */
package com.baidu.newapp.debug

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asr.AsrRecognizer
import app.asr.AsrServiceHolder
import app.asr.AsrStartParams
import app.chat.web.ChatUrls
import app.config.ServerHostConfig
import app.debug.HostData
import app.debug.HostListAdapter
import app.image.ToastUtils
import channel.ChannelUtils
import com.baidu.android.ext.widget.dialog.BdAlertDialog
import com.baidu.newapp.asr.asr_interface.model.ASRMode
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.wantalk.xiaoyan.R
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The debug and environment screen: picks the server and page hosts (from the list, the preset
 * buttons or typed in), tries the recognition modes (touch, VAD and full duplex, whose speech audio
 * plays through TTS), picks a picture, checks the microphone, calls the debug native library,
 * restarts the app, saves a screenshot, copies the account token and shows the channel id.
 */
class WHDebugActivity : Activity() {

    /**
     * Like the other views below, this is found on first read. The Lookup and Getter objects are
     * either called inside the lazy block or passed to lazy(...) as the initializer itself.
     */
    val recordStopButton: Button by lazy { TouchButtonLazy(this).invoke() }
    val vadStartButton: Button by lazy { ButtonLookup1(this).invoke() }
    private val duplexButton: Button by lazy { ButtonLookup2(this).invoke() }
    /**
     * Renames the getter on the JVM so it does not clash with the explicit getSdkVersionView()
     * below, which would otherwise have the same signature.
     */
    @get:JvmName("sdkVersionView")
    val sdkVersionView: TextView by lazy { TextViewLookup1(this).invoke() }
    private val audioStatusView: TextView by lazy { TextViewLookup2(this).invoke() }
    private val selectedHostView: TextView by lazy(TextViewLookupAlt(this))
    private val channelIdView: TextView by lazy(TextViewLookup(this))
    private val secondShowView: TextView by lazy(TextViewGetter(this))
    private val hostsView: RecyclerView by lazy(RecyclerViewLookup(this))
    private val serverHostInput: EditText by lazy(EditTextGetter(this))
    private val feHostInput: EditText by lazy(SecondEditTextGetter(this))
    private val pelraLixFeHostInput: EditText by lazy(EditTextLookup(this))
    private val ttsTextInput: EditText by lazy { EditTextLookup4(this).invoke() }
    private val resultText: TextView by lazy { ResultTextLazy(this).invoke() }
    private val inputText: EditText by lazy { InputTextLazy(this).invoke() }
    private val keepLooperBox: CheckBox by lazy { CheckBoxLazy(this).invoke() }

    /** The recognized sentences of the running full-duplex recording. */
    var lastAsrText = ""

    /** Whether the full-duplex recording runs. */
    var recording = false

    /** The hosts the list and the preset buttons offer: the product hosts, then the test servers. */
    private val hosts = listOf(
        HostData("product", "https://api.example", "https://chat.example", "https://chat.example"),
        HostData("dev1", "http://dev1.example:8180", "http://dev1.example:8080", "http://dev1.example:8080"),
        HostData("dev2", "http://dev2.example:8180", "http://dev2.example:8080", "http://dev2.example:8080"),
        HostData("dev3", "http://dev3.example:8180", "http://dev3.example:8080", "http://dev3.example:8080"),
    )

    /**
     * Looked up from the service manager on every read rather than kept, so each use below asks
     * for it again.
     */
    private val asrService: AsrRecognizer
        get() = ServiceManager.getService(AsrServiceHolder.asrService)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wh_debug)
        // The list needs a layout manager before it can lay out rows; its row clicks go to a
        // listener built over the same hosts.
        hostsView.layoutManager = LinearLayoutManager(this)
        hostsView.adapter = HostListAdapter(hosts).apply { itemClickListener = ListItemClickListener(this@WHDebugActivity, hosts) }
        // One handler serves the four preset buttons; each button passes its position, 0 to 3,
        // which is the same order as hosts.
        val preset = ListItemBinder(hosts, this)
        listOf(FirstButtonGetter(this), SecondButtonGetter(this), FourthButtonGetter(this), FifthButtonGetter(this))
            .forEachIndexed { index, button -> button().setOnClickListener { preset(index) } }
        // Applies only the typed server host; the nulls leave the other two as they are.
        SixthButtonGetter(this)().setOnClickListener { applyHosts(serverHostInput.text.toString(), null, null) }
        // Applies all three typed hosts at once; any field left empty is skipped.
        ThirdButtonGetter(this)().setOnClickListener {
            applyHosts(serverHostInput.text.toString(), feHostInput.text.toString(), pelraLixFeHostInput.text.toString())
        }
        SeventhButtonGetter(this)().setOnClickListener { applyHosts(null, feHostInput.text.toString(), null) }
        EighthButtonGetter(this)().setOnClickListener { applyHosts(null, null, pelraLixFeHostInput.text.toString()) }
        // Resets only the page hosts to the first entry of hosts, leaving the server host alone;
        // the button below does the reverse.
        TenthButtonGetter(this)().setOnClickListener { applyHosts(null, hosts[0].feHost, hosts[0].pelraLixFeHost) }
        NinthButtonGetter(this)().setOnClickListener { applyHosts(hosts[0].serverHost, null, null) }

        recordStopButton.setOnClickListener { toggleTouchRecord() }
        vadStartButton.setOnClickListener { startVadRecord() }
        duplexButton.setOnClickListener { toggleDuplexRecord() }
        ButtonLookup3(this)().setOnClickListener { pickPicture() }
        ButtonLookupSecond(this)().setOnClickListener { checkAudio() }
        // Shows the native library call's result as text.
        ButtonLookup(this)().setOnClickListener { resultText.text = DebugJniFactory().describe() }
        ButtonLookupAlt(this)().setOnClickListener { RebirthActivity.restartApp(this) }
        ButtonLookupThird(this)().setOnClickListener { saveScreenshot() }
        ImageViewLookup(this)().setOnClickListener { copyToken() }
        SendButtonLazy(this)().setOnClickListener { speak() }
        // Clears both the typed text and the last shown result.
        ClearButtonLazy(this)().setOnClickListener { inputText.setText(""); resultText.text = "" }
        HelpButtonLazy(this)().setOnClickListener { showHelp() }
        ConfirmButtonLazy(this)().setOnClickListener { holdLooper() }
        CancelButtonLazy(this)().setOnClickListener { finish() }

        channelIdView.text = "channel: " + ChannelUtils.getChannel(this)
        // versionName can be null, hence orEmpty.
        EditTextLookup1(this)().setText(packageManager.getPackageInfo(packageName, 0).versionName.orEmpty())
        EditTextLookup2(this)().setText(System.getProperty("java.vm.version").orEmpty())
        EditTextLookup3(this)().setText(ServerHostConfig.getServerHost())
        EditTextLookupAlt(this)().setText(ChatUrls.getHost())
        // Copies the TTS field's hint into this field.
        EditTextLookupSecond(this)().hint = ttsTextInput.hint
        // Shows the current hosts before anything has been changed.
        showHosts()
    }

    fun getSdkVersionView(): TextView = sdkVersionView

    fun getAsrButton(): Button = duplexButton

    /** Makes the given hosts the app's (a null or empty one is left as it is) and shows them. */
    fun applyHosts(serverHost: String?, feHost: String?, pelraLixFeHost: String?) {
        if (!serverHost.isNullOrEmpty()) ServerHostConfig.setServerHost(serverHost)
        if (!feHost.isNullOrEmpty()) ChatUrls.setHost(feHost)
        // The third host is only written into secondShowView; no configuration is changed for it.
        if (!pelraLixFeHost.isNullOrEmpty()) secondShowView.text = pelraLixFeHost
        showHosts()
        // The toast appears even when every argument was skipped.
        ToastUtils.showToast(this, "重启后生效")
    }

    private fun showHosts() {
        selectedHostView.text = "server: ${ServerHostConfig.getServerHost()}\nfe: ${ChatUrls.getHost()}"
    }

    private fun toggleTouchRecord() {
        // The recognizer's own recording state picks the branch, so a second tap stops the run and
        // restores the label.
        if (asrService.isRecording) {
            asrService.stopRecord()
            recordStopButton.text = "touch 录制"
            return
        }
        recordStopButton.text = "停止"
        asrService.startWithListener(AsrStartParams(ASRMode.HANDLE, false), TouchRecordListener(this))
    }

    private fun startVadRecord() {
        vadStartButton.text = "录制中"
        // Disabled so that a second tap cannot start another VAD run; this method never enables it
        // again.
        vadStartButton.isEnabled = false
        asrService.startWithListener(AsrStartParams(ASRMode.VAD, false), VadRecordListener(this))
    }

    private fun toggleDuplexRecord() {
        // Duplex keeps its own flag instead of asking isRecording, and it ends with cancelRecord
        // rather than stopRecord.
        if (recording) {
            recording = false
            asrService.cancelRecord()
            duplexButton.text = "全双工录制"
            return
        }
        recording = true
        // Cleared first so that sentences from the previous run are not carried into this one.
        lastAsrText = ""
        duplexButton.text = "停止全双工"
        asrService.startWithListener(AsrStartParams(ASRMode.DUPLEX, false), RecognizerCallback(this))
    }

    private fun pickPicture() {
        // Accepts any image type; the answer arrives in onActivityResult under
        // REQUEST_PICK_PICTURE.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored; a result without data shows an
        // empty text.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK) {
            resultText.text = data?.data?.toString().orEmpty()
        }
    }

    private fun checkAudio() {
        val granted = checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        audioStatusView.text = if (granted) "麦克风可用" else "没有录音权限"
        // The request is made only when permission is missing. Its answer comes back under
        // REQUEST_RECORD_AUDIO, and this method does not refresh the status text afterwards.
        if (!granted) requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
    }

    private fun saveScreenshot() {
        val root = window.decorView
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The file name is the same every time, so a new screenshot replaces the last one.
        val file = File(cacheDir, "debug_screenshot.png")
        // use closes the stream even if compress throws; PNG is lossless, so the quality of 100 is
        // ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        resultText.text = file.absolutePath
    }

    private fun copyToken() {
        // Empty when no account is signed in or the account has no bduss.
        val token = ServiceManager.getService<BoxAccountManager>(BoxAccountManager.SERVICE_REFERENCE).boxAccount?.bduss.orEmpty()
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard gets the token even when it is empty; only the toast tells the two cases
        // apart.
        clipboard.setPrimaryClip(ClipData.newPlainText("token", token))
        ToastUtils.showToast(this, if (token.isEmpty()) "未登录" else "已复制")
    }

    private fun speak() {
        // Typed input wins and the TTS field is the fallback; with both empty, nothing is spoken.
        val text = inputText.text.toString().ifEmpty { ttsTextInput.text.toString() }
        if (text.isEmpty()) return
        resultText.text = text
        app.tts.TtsManager.speakText(text, 0, 0, null)
    }

    private fun showHelp() {
        // The button's listener is built before the dialog exists, so it gets this holder and
        // reads the dialog from it once create has filled it in.
        val dialog = Ref.ObjectRef<BdAlertDialog>()
        dialog.element = BdAlertDialog.Builder(this)
            .setTitle("debug")
            .setMessage("选择或输入服务端和页面地址，重启后生效")
            .addButton(BdAlertDialog.ButtonItem("知道了", 0, false, 0, DialogDismissListener(dialog)))
            .create()
        dialog.element.show()
    }

    /** Holds a worker looper busy (50 s) to try the app's stall watch, when the box is ticked. */
    private fun holdLooper() {
        // When the box is unticked, the button does nothing.
        if (!keepLooperBox.isChecked) return
        // A new thread is made on each tap, and start must come first because a looper exists only
        // on a started thread.
        val thread = android.os.HandlerThread("debug_hold").apply { start() }
        DelayedMessageHandler(thread.looper).sendEmptyMessage(0)
    }

    companion object {
        /**
         * These request codes only need to differ from each other within this activity.
         */
        private const val REQUEST_PICK_PICTURE = 1
        private const val REQUEST_RECORD_AUDIO = 100
    }
}

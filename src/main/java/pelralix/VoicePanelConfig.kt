/*
 * A VoicePanelBuilder collects the services and flags, and build() passes it to the private
 * constructor. The constructor checks the required services and copies the flags once; the
 * accessors then always hand back the same objects. The three duplex properties follow one flag,
 * and the timeouts and remaining settings are constants the builder cannot change.
 */
package pelralix

import app.asr.AsrController
import asr.AsrPlayer
import avatar.AvatarController
import llm.AudioPlayer
import ttsservice.TtsService as TipView

/**
 * What a voice session is built with: its speech input, its speech presenter, its answer service,
 * the renderer's licence player, the figure's loader and the download controller that fetches the
 * figure's resources, and the settings its states read.
 */
class VoicePanelConfig private constructor(builder: VoicePanelBuilder) {
    /**
     * requireNotNull throws IllegalArgumentException with the given label when a setter was never
     * called, so build() fails instead of returning a partial config.
     */
    private val inputService: AsrController = requireNotNull(builder.inputService) { "input service" }
    private val presenter: TipView = requireNotNull(builder.presenter) { "presenter" }
    private val ttsService: AudioPlayer = requireNotNull(builder.ttsService) { "tts service" }
    private val license: AsrPlayer = requireNotNull(builder.license) { "license" }
    private val loader: AvatarController = requireNotNull(builder.loader) { "loader" }

    init {
        // This block must follow the loader's initializer, because Kotlin runs initializers in
        // textual order and rejects reading loader before it is set. Without a download
        // controller, setDownloadController is never called.
        builder.downloadController?.let { loader.setDownloadController(it) }
    }

    /**
     * Read from the builder once, so changing the builder after build() leaves this config as it
     * was.
     */
    val isDuplexEnabled: Boolean = builder.duplexEnabled
    val autoStart: Boolean = builder.autoStart
    val muted: Boolean = builder.muted

    /** Full duplex keeps the microphone open while the answer plays. */
    val continuousListening: Boolean get() = isDuplexEnabled
    /**
     * isBusyMode and keepAsr are getters over the same flag as continuousListening, so all three
     * always agree.
     */
    val isBusyMode: Boolean get() = isDuplexEnabled
    val keepAsr: Boolean get() = isDuplexEnabled

    /** The figure is shown only once its resources are loaded and its renderer is set up. */
    val isNeedResCheck: Boolean = true
    val welcomeTips: String = ""
    val avatarConfig: String? = null

    /** How long (ms) an interrupt waits for the speech and input services to stop. */
    val ttsTimeout: Long = 1000L
    val asrTimeout: Long = 1000L

    /** How long (ms) releasing waits for the speech and input services. */
    val ttsReleaseTimeout: Long = 2000L
    val asrReleaseTimeout: Long = 2000L

    fun asrController(): AsrController = inputService

    fun tipView(): TipView = presenter

    fun audioPlayer(): AudioPlayer = ttsService

    fun asrPlayer(): AsrPlayer = license

    fun avatarController(): AvatarController = loader

    /**
     * Every setter returns the builder so calls chain; a setter called twice keeps the last value,
     * and nothing is checked before build().
     */
    class VoicePanelBuilder {
        internal var inputService: AsrController? = null
        internal var presenter: TipView? = null
        internal var ttsService: AudioPlayer? = null
        internal var license: AsrPlayer? = null
        internal var loader: AvatarController? = null
        /**
         * Optional, unlike the five services, and typed as AvatarController like the loader.
         */
        internal var downloadController: AvatarController? = null
        internal var duplexEnabled = false
        internal var autoStart = false
        internal var muted = false

        fun setInputService(service: AsrController) = apply { inputService = service }

        fun setPresenter(presenter: TipView) = apply { this.presenter = presenter }

        fun setTtsService(service: AudioPlayer) = apply { ttsService = service }

        fun setLicense(license: AsrPlayer) = apply { this.license = license }

        fun setDuplexEnabled(enabled: Boolean) = apply { duplexEnabled = enabled }

        fun setAutoStart(autoStart: Boolean) = apply { this.autoStart = autoStart }

        fun setMuted(muted: Boolean) = apply { this.muted = muted }

        fun setLoader(loader: AvatarController) = apply { this.loader = loader }

        fun setDownloadController(controller: AvatarController) = apply { downloadController = controller }

        fun build() = VoicePanelConfig(this)
    }
}

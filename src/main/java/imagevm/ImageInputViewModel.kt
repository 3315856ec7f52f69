/*
 * Keeps the chat input's picture state in a LiveData and a StateFlow, which update always sets
 * together, and drives one picture upload through ChatLandingImageUploader. Adding a picture
 * enters picture mode. Any update that leaves picture mode resets the uploader and empties the
 * list. needAttachImage and attachImage read the upload's result to put its address on the
 * outgoing message.
 */
package imagevm

import androidx.lifecycle.MutableLiveData
import chat.upload.ChatLandingImageUploader
import imagemodel.SelectedImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.chat.message.ChatMessage
import result.LoginResult

/** The pictures picked for the next message and whether the input is in picture mode. */
data class ImageInputState(
    val isImageMode: Boolean = false,
    val images: List<SelectedImage> = emptyList(),
    val isTalking: Boolean = false
)

/** The current state, observable by a lifecycle owner. */
class ImageStateData(initial: ImageInputState) : MutableLiveData<ImageInputState>(initial) {
    fun current(): ImageInputState? = value
}

/**
 * Holds the chat page's picture input: picking a picture enters picture mode, sending or
 * cancelling leaves it.
 */
class ImageInputViewModel {
    /**
     * The Main dispatcher lets launched work call update directly. SupervisorJob keeps one failed
     * job from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The state the page last reacted to; it opens showing the plain input. */
    var lastState: ImageInputState? = ImageInputState()

    private val data = ImageStateData(ImageInputState())
    /**
     * Starts equal to data, and update writes both, so LiveData observers and flow collectors see
     * the same states.
     */
    private val flow = MutableStateFlow(ImageInputState())

    /** Every state, for collectors. */
    val states: StateFlow<ImageInputState> get() = flow

    fun stateData(): ImageStateData = data

    /** Uploads the picked picture. */
    val uploader = ChatLandingImageUploader(scope)

    /** The upload of the picked picture (see upload.UploadResultChecker). */
    val uploadResult: StateFlow<Any> get() = uploader.uploadStateFlow

    /**
     * Uploads the picture at [path] for [source]: a HEIF picture as JPEG, compressed (off the main
     * thread) when it is larger than the upload takes.
     */
    fun upload(path: String?, source: String?) {
        scope.launch {
            val ready = withContext(Dispatchers.IO) {
                // Both path steps run on the IO dispatcher. startUpload then runs back on the main
                // thread.
                uploader.resolveCachedPath(uploader.convertHeicPath(path))
            }
            uploader.startUpload(source, null, ready)
        }
    }

    /** True while a picture is picked and uploaded but not yet attached to a message. */
    fun needAttachImage(): Boolean =
        (data.value?.images?.isNotEmpty() == true) && uploadResult.value is LoginResult.LoginSuccess<*>

    /** Puts the uploaded picture's address on [msg] ("imageUrl"). */
    fun attachImage(msg: ChatMessage) {
        // msg is left untouched unless the upload ended in LoginSuccess with a String value.
        val url = (uploadResult.value as? LoginResult.LoginSuccess<*>)?.value as? String ?: return
        msg.putExtra("imageUrl", url)
    }

    /** Adds a picked picture; while talking ([talking]) it is added without leaving the panel. */
    fun addImage(image: SelectedImage, talking: Boolean) {
        val state = data.value ?: ImageInputState()
        // Appends, so the same picture added twice appears twice.
        update(state.copy(isImageMode = true, images = state.images + image, isTalking = talking))
    }

    fun setTalking(talking: Boolean) {
        val state = data.value ?: ImageInputState()
        // Only a real change is published, so observers are not woken for nothing.
        if (state.isTalking != talking) update(state.copy(isTalking = talking))
    }

    fun update(state: ImageInputState) {
        // Leaving picture mode (sent or cancelled) drops the picture's upload too.
        if (!state.isImageMode) uploader.reset()
        // Outside picture mode the list is always empty. For example, (false, [a], true) is stored
        // as (false, [], true).
        val next = if (state.isImageMode) state else state.copy(images = emptyList())
        // LiveData.setValue must run on the main thread, so update is for main-thread callers
        // only.
        data.value = next
        flow.value = next
    }
}

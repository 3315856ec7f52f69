/*
 * Checks the chat landing uploader against the test AppServer from start to finish. The upload
 * helper starts an upload and turns the main looper until the state flow stops reporting
 * uploading, so each test reads a settled state. A large generated JPEG is first resolved to a
 * compressed file of at most 512000 bytes, then uploaded. The address that comes back must serve
 * the same bytes. A non-picture, a missing file and an empty path each end as a LoginFailure
 * carrying an errno.
 */
package chat.upload

import android.graphics.Bitmap
import app.api.ApiEmptyResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.LoginResult
import server.AppServer
import testutil.turnMainLooperUntil
import upload.UploadResultChecker
import java.io.File
import java.net.URL

/** The chat picture's upload: the server keeps a picture and serves it back; what it refuses is a failure. */
@RunWith(RobolectricTestRunner::class)
class ChatLandingImageUploaderTest {
    /**
     * The uploader's scope runs on Dispatchers.Main. Under Robolectric that is the paused main
     * looper, so results only arrive while the helper below turns it.
     */
    private val uploader = ChatLandingImageUploader(CoroutineScope(Dispatchers.Main))
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    private fun upload(path: String?): Any {
        uploader.startUpload("chat", null, path)
        // Polling by turning the looper is what advances the upload coroutine. The state comes
        // back as Any, so each test casts it to the result type it expects.
        turnMainLooperUntil { !UploadResultChecker.isUploading(uploader.uploadStateFlow.value) }
        return uploader.uploadStateFlow.value
    }

    @Test
    fun aPictureIsKeptAndServedBackAtItsAddress() {
        val picture = File(dir, "big.jpg")
        val bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888)
        // Colouring every third pixel in both directions keeps the quality-100 JPEG large instead
        // of a flat image that would compress to almost nothing. The file has to exceed the
        // upload's size bound for the compression step to be exercised.
        for (x in 0 until 1200 step 3) for (y in 0 until 900 step 3) bitmap.setPixel(x, y, x * 7919 + y * 104729)
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // a picture over the upload's 500 KB goes up compressed
        val sent = uploader.resolveCachedPath(picture.path)!!
        // 512000 is 500 × 1024, the 500 KB bound. The lower bound of 1 also rejects an empty
        // output file.
        assertTrue(File(sent).length() in 1..512000)
        val url = ((upload(sent) as LoginResult.LoginSuccess<*>).value as String)
        assertTrue(url.startsWith(AppServer.get().url() + "/upload/"))
        // Comparing the served bytes with the sent file shows the server stored exactly the
        // compressed file, not the original picture.
        assertTrue(URL(url).readBytes().contentEquals(File(sent).readBytes()))
    }

    @Test
    fun aRefusedOrMissingPictureIsAFailure() {
        val text = File(dir, "note.jpg").apply { writeText("not a picture") }
        val refused = upload(text.path)
        assertTrue(UploadResultChecker.isUnknownFailure(refused))
        // A file the server refuses fails with the server's own errno, 40031 here, unlike the -1
        // below.
        assertEquals(40031, ((refused as LoginResult.LoginFailure<*>).value as ApiEmptyResult).errno)
        // A path to a file that does not exist and an empty path both end with errno -1, not a
        // server code.
        assertEquals(-1, ((upload(File(dir, "gone.jpg").path) as LoginResult.LoginFailure<*>).value as ApiEmptyResult).errno)
        assertEquals(-1, ((upload("") as LoginResult.LoginFailure<*>).value as ApiEmptyResult).errno)
        // reset brings the state flow back to not uploaded, even after a failure.
        uploader.reset()
        assertTrue(UploadResultChecker.isNotUploaded(uploader.uploadStateFlow.value))
    }
}

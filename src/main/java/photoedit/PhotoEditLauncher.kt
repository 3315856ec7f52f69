/*
 * All state is process-wide: one listener slot and three stored result fields, reset by every
 * launch. Each public launch ends in start, which records the listener and starts the screen by
 * class name from a fragment, an activity or the application context. Whichever of
 * onActivityResult and deliverResult comes first takes the listener; the other then finds none and
 * returns. The stored fields are read only by deliverResult.
 */
package photoedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import appcontext.AppContextHolder
import cameraconfig.CameraConfig
import com.baidu.newapp.PhotoData
import com.baidu.newapp.config.PhotoEditConfig

/**
 * Starts the photo editor or a camera screen for a page (for its result) and hands the outcome to the
 * page's listener: through the page's onActivityResult, or, for an editor started without a page, when
 * the editor closes (deliverResult with what the editor stored).
 */
object PhotoEditLauncher {
    /**
     * Both codes let onActivityResult tell this launcher's results from a page's other results,
     * and both are handled the same way.
     */
    const val REQUEST_EDIT = 0x5e1
    const val REQUEST_CAMERA = 0x5e2

    /** The editor screen (its page, photo/ui/PhotoEditActivity). */
    private const val EDITOR = "com.baidu.newapp.photo.ui.PhotoEditActivity"

    /** The camera screens (camera/ui): the plain camera and the beauty camera. */
    private const val CAMERA = "com.baidu.newapp.camera.ui.CameraActivity"
    private const val BEAUTY_CAMERA = "com.baidu.newapp.camera.ui.gpupixel.BeautyCameraActivity"

    /**
     * Holds only the latest launch's listener; a new launch replaces it.
     */
    private var listener: PhotoDataListener? = null
    private var resultUri: Uri? = null
    private var dataType: PhotoData.DataType? = null
    private var resultResource: String? = null

    @JvmStatic
    fun launchEdit(activity: Activity?, fragment: Fragment?, config: PhotoEditConfig, listener: PhotoDataListener?) {
        // The screen is named by a class-name string, so any context will do: the activity, else
        // the fragment's host, else the application context.
        val context: Context = activity ?: fragment?.activity ?: AppContextHolder.getAppContext()
        start(activity, fragment, Intent().setClassName(context, EDITOR).putExtra("data", config), listener)
    }

    /** The portrait (beauty) edit of a selfie goes through the same editor. */
    @JvmStatic
    fun launchBeautyEdit(activity: Activity?, fragment: Fragment?, config: PhotoEditConfig, listener: PhotoDataListener?) =
        launchEdit(activity, fragment, config, listener)

    /** The editor from any page ([context] is the page when it is an activity). */
    @JvmStatic
    fun launchPhotoEdit(context: Context?, fragment: Fragment?, config: PhotoEditConfig, listener: PhotoDataListener?) =
        launchEdit(context as? Activity, fragment, config, listener)

    /** As above, for a caller that only needs the edited photo ([onResult]; a cancel tells it nothing). */
    @JvmStatic
    fun launchPhotoEdit(context: Context?, fragment: Fragment?, config: PhotoEditConfig, onResult: (PhotoData) -> Unit) =
        launchPhotoEdit(context, fragment, config, resultListener(onResult))

    /**
     * resultListener returns a PhotoDataListener, so this call resolves to the listener overload
     * below.
     */
    @JvmStatic
    fun launchPortraitCutEdit(activity: Activity?, fragment: Fragment?, config: PhotoEditConfig, onResult: (PhotoData) -> Unit) =
        launchPortraitCutEdit(activity, fragment, config, resultListener(onResult))

    private fun resultListener(onResult: (PhotoData) -> Unit) = object : PhotoDataListener {
        override fun onResult(data: PhotoData) = onResult(data)

        override fun onCancel() {}
    }

    /** The portrait cut and portrait edits of a selfie go through the same editor. */
    @JvmStatic
    fun launchPortraitCutEdit(activity: Activity?, fragment: Fragment?, config: PhotoEditConfig, listener: PhotoDataListener?) =
        launchEdit(activity, fragment, config, listener)

    @JvmStatic
    fun launchPortraitEdit(activity: Activity?, fragment: Fragment?, config: PhotoEditConfig, listener: PhotoDataListener?) =
        launchEdit(activity, fragment, config, listener)

    /** The plain camera; its photo (or the editor's answer for it) comes back to [listener]. */
    @JvmStatic
    fun launchCamera(activity: Activity?, fragment: Fragment?, config: CameraConfig?, listener: PhotoDataListener?) =
        startCamera(CAMERA, activity, fragment, config, listener)

    @JvmStatic
    fun launchBeautyCamera(activity: Activity?, fragment: Fragment?, config: CameraConfig?, listener: PhotoDataListener?) =
        startCamera(BEAUTY_CAMERA, activity, fragment, config, listener)

    private fun startCamera(screen: String, activity: Activity?, fragment: Fragment?, config: CameraConfig?, listener: PhotoDataListener?) {
        val context: Context = activity ?: fragment?.activity ?: AppContextHolder.getAppContext()
        // The camera uses the same listener slot and result handling as the editor, under its own
        // request code.
        start(activity, fragment, Intent().setClassName(context, screen).putExtra("data", config), listener, REQUEST_CAMERA)
    }

    private fun start(activity: Activity?, fragment: Fragment?, intent: Intent, listener: PhotoDataListener?, requestCode: Int = REQUEST_EDIT) {
        this.listener = listener
        // Clearing these keeps a previous launch's values from reaching this launch's
        // deliverResult.
        resultUri = null
        dataType = null
        resultResource = null
        // An added fragment comes first, so that its own onActivityResult receives the answer; a
        // fragment that is no longer added falls through to the activity. With neither, the
        // application context needs FLAG_ACTIVITY_NEW_TASK, no page gets a result, and
        // deliverResult is the only way back.
        @Suppress("DEPRECATION")
        when {
            fragment != null && fragment.isAdded -> fragment.startActivityForResult(intent, requestCode)
            activity != null -> activity.startActivityForResult(intent, requestCode)
            else -> AppContextHolder.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** A page's result: the editor's answer goes to the listener of its start (OK: the photo, else cancelled). */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code belongs to the page and is left alone.
        if (requestCode != REQUEST_EDIT && requestCode != REQUEST_CAMERA) return
        val l = listener ?: return
        // Cleared before the listener is called, so a later deliverResult or a second result finds
        // none.
        listener = null
        // RESULT_OK without data counts as a cancel.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The "uri", "type" and "resource" extras fill PhotoData; a missing "type", or one
            // that is not a DataType, becomes null.
            @Suppress("DEPRECATION")
            l.onResult(PhotoData(data.getParcelableExtra("uri"), data.getSerializableExtra("type") as? PhotoData.DataType,
                data.getStringExtra("resource")))
        } else {
            l.onCancel()
        }
    }

    /**
     * The setters fill the fields deliverResult reads; start clears them, so they count only when
     * set after the launch.
     */
    @JvmStatic
    fun setResultUri(uri: Uri?) {
        resultUri = uri
    }

    @JvmStatic
    fun setDataType(type: PhotoData.DataType?) {
        dataType = type
    }

    @JvmStatic
    fun setResultResource(resource: String?) {
        resultResource = resource
    }

    /**
     * The editor closed: a listener no page result reached gets what the editor stored (its kind is
     * stored with every result; none: cancelled). A question's picture may have no uri of its own.
     */
    @JvmStatic
    fun deliverResult() {
        // Returns at once when onActivityResult has already taken the listener.
        val l = listener ?: return
        listener = null
        val type = dataType
        // A null uri or resource is passed through as it is.
        if (type != null) l.onResult(PhotoData(resultUri, type, resultResource)) else l.onCancel()
    }
}

package photoedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import appcontext.AppContextHolder
import com.baidu.newapp.PhotoData
import com.baidu.newapp.config.PhotoEditConfig

/**
 * Starts the photo editor for a page (for its result) and hands the outcome to the page's listener:
 * through the page's onActivityResult, or, for an editor started without a page, when the editor
 * closes (deliverResult with what the editor stored).
 */
object PhotoEditLauncher {
    const val REQUEST_EDIT = 0x5e1

    /** The editor screen (its page, photo/ui/PhotoEditActivity). */
    private const val EDITOR = "com.baidu.newapp.photo.ui.PhotoEditActivity"

    private var listener: PhotoDataListener? = null
    private var resultUri: Uri? = null
    private var dataType: PhotoData.DataType? = null
    private var resultResource: String? = null

    @JvmStatic
    fun launchEdit(activity: Activity?, fragment: Fragment?, config: PhotoEditConfig, listener: PhotoDataListener?) {
        val context: Context = activity ?: fragment?.activity ?: AppContextHolder.getAppContext()
        start(activity, fragment, Intent().setClassName(context, EDITOR).putExtra("data", config), listener)
    }

    /** The portrait (beauty) edit of a selfie goes through the same editor. */
    @JvmStatic
    fun launchBeautyEdit(activity: Activity?, fragment: Fragment?, config: PhotoEditConfig, listener: PhotoDataListener?) =
        launchEdit(activity, fragment, config, listener)

    private fun start(activity: Activity?, fragment: Fragment?, intent: Intent, listener: PhotoDataListener?) {
        this.listener = listener
        resultUri = null
        dataType = null
        resultResource = null
        @Suppress("DEPRECATION")
        when {
            fragment != null && fragment.isAdded -> fragment.startActivityForResult(intent, REQUEST_EDIT)
            activity != null -> activity.startActivityForResult(intent, REQUEST_EDIT)
            else -> AppContextHolder.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** A page's result: the editor's answer goes to the listener of its start (OK: the photo, else cancelled). */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_EDIT) return
        val l = listener ?: return
        listener = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("DEPRECATION")
            l.onResult(PhotoData(data.getParcelableExtra("uri"), data.getSerializableExtra("type") as? PhotoData.DataType,
                data.getStringExtra("resource")))
        } else {
            l.onCancel()
        }
    }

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

    /** The editor closed: a listener no page result reached gets what the editor stored (none: cancelled). */
    @JvmStatic
    fun deliverResult() {
        val l = listener ?: return
        listener = null
        val uri = resultUri
        if (uri != null) l.onResult(PhotoData(uri, dataType, resultResource)) else l.onCancel()
    }
}

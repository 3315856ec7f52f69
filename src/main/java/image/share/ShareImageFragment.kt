/*
 * Shows a picture above a share panel in a translucent, titleless dialog that closes when the
 * panel reports a result or is dismissed. onCreateView builds the panel from the fragment
 * arguments and hooks its callbacks to dismissal. Once the view is laid out, a posted runner takes
 * over. refreshImage loads the picture through Fresco with a load listener, and calculateSize and
 * applySize fit the view to the space left above the panel.
 */
package image.share

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.auth.AuthCallback
import app.auth.AuthCallbacksHolder
import app.auth.ShareData
import app.share.SharePanelController
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.wantalk.xiaoyan.R
import org.json.JSONObject

/**
 * The image share dialog (ShareImageBuilder's arguments: img_url, share_ext, dialogTitle, source,
 * default_image): the picture, fitted to the space above the share panel, and the panel of the
 * [type] given (friend, moments, save image for an image). A share's result or the panel's close
 * closes the dialog, which then runs [action].
 */
class ShareImageFragment : DialogFragment() {
    /**
     * Runs after every dismissal, whatever closed the dialog.
     */
    var action: (() -> Unit)? = null
    /**
     * Read only when the view is created, so a change made afterwards does not reach the panel.
     */
    var type: Int = 1

    /**
     * Assigned in onCreateView. Reading imgLayer before that throws because the property is still
     * uninitialised.
     */
    lateinit var rootContainerView: View
    val imgLayer: ViewGroup?
        get() = rootContainerView.findViewById(R.id.img_layer)

    private val container: FrameLayout by lazy(ContainerViewLookup(this))
    private var imageView: SimpleDraweeView? = null

    fun getHostContext(): Context = requireContext()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        rootContainerView = inflater.inflate(R.layout.share_image_dialog, parent, false)
        imageView = ImageViewFactory(this)()
        // Missing arguments act as an empty bundle, so every key reads as null and source becomes
        // an empty string.
        val args = arguments ?: Bundle()
        // A share_ext that is not valid JSON becomes a null ext instead of failing the dialog.
        val ext = args.getString("share_ext")?.let { runCatching { JSONObject(it) }.getOrNull() }
        val panel = SharePanelController(requireContext(), type, ShareData(args.getString("source").orEmpty(), ext))
        panel.setTitle(args.getString("dialogTitle"))
        panel.setMateriel(AuthCallbacksHolder.instance.create(args.getString("img_url")))
        rootContainerView.findViewById<ViewGroup>(R.id.share_panel_container).addView(panel.buildView())
        // Success and failure alike close the dialog.
        panel.resultListener = object : AuthCallback {
            override fun onResult(success: Boolean, errorCode: String) {
                // Dismissing with state loss lets the close go through even after the host has
                // saved its state.
                dismissAllowingStateLoss()
            }
        }
        panel.onDismiss = { dismissAllowingStateLoss() }
        panel.show()
        return rootContainerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the picture is fitted once the space above the panel has its size
        container.post { FragmentActionRunner(this)() }
    }

    /** Loads the picture (the default image until it is in), fitted by [ImageLoadListener]. */
    fun refreshImage() {
        val view = imageView ?: return
        // A default_image of 0, or no arguments, keeps whatever placeholder the view already has.
        arguments?.getInt("default_image", 0)?.takeIf { it != 0 }?.let { view.hierarchy.setPlaceholderImage(it) }
        // Handing over the old controller lets Fresco reuse it rather than build a fresh one.
        view.controller = Fresco.newDraweeControllerBuilder()
            .setUri(arguments?.getString("img_url"))
            .setControllerListener(ImageLoadListener(this))
            .setOldController(view.controller)
            .build()
    }

    /** The largest size of a [width] x [height] picture that fits the space above the panel; null when either is unknown. */
    fun calculateSize(width: Int, height: Int): Size? {
        // Scales by the tighter of the two ratios so both sides fit. A 2000x1000 picture in a
        // 1000x1500 space gives min(0.5, 1.5) = 0.5, so 1000x500. Smaller pictures are scaled up
        // the same way, and toInt drops fractions.
        val maxWidth = container.width - container.paddingLeft - container.paddingRight
        val maxHeight = container.height - container.paddingTop - container.paddingBottom
        // A zero or negative side, whether an undecoded picture or a container not yet laid out,
        // gives null instead of a division by zero.
        if (width <= 0 || height <= 0 || maxWidth <= 0 || maxHeight <= 0) return null
        val scale = minOf(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        return Size((width * scale).toInt(), (height * scale).toInt())
    }

    fun applySize(size: Size) {
        val view = imageView ?: return
        // Assigning the params again, not just changing them, makes the view lay itself out anew.
        view.layoutParams = view.layoutParams.apply {
            width = size.width
            height = size.height
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the dialog has gone, so the action always sees it closed.
        action?.invoke()
    }
}

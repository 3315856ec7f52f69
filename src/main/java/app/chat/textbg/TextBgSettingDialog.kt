/*
 * Shows a full-screen, non-cancelable dialog in which a bottom sheet hosting a settings browser
 * controller's view slides up over a fading backdrop. onCreateView inflates the layout and
 * bindViews sets up the sheet, the backdrop and the controller. onViewCreated then registers the
 * controller as a lifecycle observer, reloads its data and calls prepareSheet. onStart hides the
 * dialog that DialogFragment shows, so it appears only when the posted animateIn runs. The back
 * key, root taps, one child view's click and the controller's onFinish all call animateOut, which
 * slides the sheet down and hides the dialog without dismissing it.
 */
package app.chat.textbg

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.baidu.xiaoyan.chat.textbg.setting.core.browser.ChatTextBgSettingBrowserController

class TextBgSettingDialog : DialogFragment(), DialogInterface.OnKeyListener {
    private var backdropView: View? = null
    private var sheetView: View? = null
    private var browserController: ChatTextBgSettingBrowserController? = null
    private val cache = mutableMapOf<Any, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 2132279519)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With cancel disabled, the back key reaches onKey instead of closing the dialog at once.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Makes the window transparent and edge-to-edge so the layout's own backdrop fills the
        // screen.
        dialog.window?.let { window ->
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = 0
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(-1, -1)

            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The cutout mode field exists only from API 28.
            if (Build.VERSION.SDK_INT >= 28) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = attributes
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(2131886306, container, false)
        bindViews(root)
        return root
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_UP is handled, so one press triggers one animateOut; returning false for the
        // other events leaves them to the non-cancelable dialog.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == android.view.KeyEvent.ACTION_UP) {
            if (getDialog()?.isShowing == true) {
                animateOut()
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun onStart() {
        super.onStart()
        // animateIn shows the dialog again after the sheet has been offset.
        getDialog()?.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If bindViews found no context, the controller is null, prepareSheet never runs and the
        // dialog stays hidden.
        browserController?.let { controller ->
            getLifecycle().addObserver(controller)
            controller.reloadData()
            prepareSheet()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun bindViews(root: View) {
        backdropView = root.findViewById(2131558857)
        val sheet = root.findViewById<View>(2131559189)
        sheet.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(-1)
            val radius = sheet.resources.getDimensionPixelOffset(2131429875).toFloat()
            // Radii come in corner pairs starting top-left and going clockwise, so only the top
            // two corners are rounded.
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f)
        }
        sheetView = sheet

        context?.let {
            browserController = ChatTextBgSettingBrowserController(it).apply {
                // The controller's finish path runs the same exit animation as the back key.
                onFinish = { animateOut() }
            }
            root.findViewById<ViewGroup>(2131561972)?.addView(
                browserController?.getView(),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }

        // A tap on the root outside consuming children closes the sheet.
        root.setOnClickListener {
            animateOut()
        }
        root.findViewById<View>(2131559097)?.setOnClickListener {
            animateOut()
        }
    }

    fun prepareSheet() {
        browserController?.presenter?.onPageShow()
        // Missing arguments give 0. With 800 the sheet is 800 px tall and starts 800 px down,
        // fully hidden, before animateIn moves it to 0 over 300 ms.
        val heightPx = arguments?.getInt("content_height") ?: 0
        sheetView?.let { sheet ->
            sheet.layoutParams = sheet.layoutParams?.apply {
                height = heightPx
            }
            sheet.translationY = heightPx.toFloat()
        }
        // Posting delays the animation until the view is ready, after this lifecycle step.
        sheetView?.post(::animateIn)
    }

    private fun animateIn() {
        if (getDialog()?.isShowing != true) {
            getDialog()?.show()
        }
        sheetView?.animate()?.setDuration(300L)?.setListener(null)?.translationY(0.0f)?.start()
        backdropView?.animate()?.setDuration(300L)?.alpha(1.0f)?.start()
    }

    fun animateOut() {
        // Once hidden, further back presses or taps do nothing.
        if (getDialog()?.isShowing != true) {
            return
        }
        browserController?.presenter?.onPageHide()
        sheetView?.animate()?.setDuration(300L)?.setListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                super.onAnimationEnd(animation)
                // Hiding is posted so it runs after the animation callback has returned.
                sheetView?.post {
                    getDialog()?.hide()
                }
            }
        })?.translationY((sheetView?.layoutParams?.height ?: arguments?.getInt("content_height") ?: 0).toFloat())?.start()
        backdropView?.animate()?.setDuration(300L)?.alpha(0.0f)?.start()
    }

    fun clearCache() {
        cache.clear()
    }

    companion object
}

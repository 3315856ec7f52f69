/*
 * Shows a full-screen, transparent dialog whose bottom panel slides up on show and slides back
 * down before the dialog is dismissed. onCreate sets up the window first and then inflates the
 * layout. Binding finds the panel, puts the supplied content view inside it and wires the close
 * actions, and a posted call then starts the slide-up. The back key, a tap on the root view and
 * the close icon all go through hidePanel, whose end listener dismisses the dialog. Set
 * contentArgs and contentProvider before the dialog is shown, because onCreate reads them.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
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
import com.wantalk.xiaoyan.R

class SlideUpDialog(context: Context) : Dialog(context, R.style.AmbientDialogTheme), DialogInterface.OnKeyListener {

    companion object

    private val ownerContext: Context = context

    /**
     * Bundle.getInt returns 0 when the key is absent, which gives a zero-height panel.
     */
    var contentArgs: Bundle? = null          // carries "content_height"
    var contentProvider: (() -> View?)? = null  // supplies the view placed inside the panel
    var backgroundView: View? = null         // faded in and out together with the panel
    var panelView: View? = null              // slide-up panel container

    /**
     * The isShowing guard stops a second dismissal once the dialog is gone. The panel slides down
     * by its own height, so a 600 px panel moves 600 px and ends fully off the bottom edge.
     */
    fun hidePanel() {
        if (!isShowing) return
        panelView?.let { v ->
            v.animate()
                .setDuration(300L)
                .setListener(DismissAnimatorListener(this))
                .translationY(
                    (v.layoutParams?.height
                        ?: contentArgs?.getInt("content_height")
                        ?: 0).toFloat()
                )
                .start()
        }
        backgroundView?.animate()
            ?.alpha(0f)
            ?.setDuration(300L)
            ?.start()
    }

    fun showPanel() {
        // The panel starts offset by its own height and animates to 0. For example, with
        // content_height 800 it starts at 800 and reaches 0 after 300 ms.
        val height = contentArgs?.getInt("content_height") ?: 0
        panelView?.let { v ->
            val lp = v.layoutParams
            if (lp != null) lp.height = height
            v.layoutParams = lp
            v.translationY = height.toFloat()
        }
        // The view keeps its animator's listener between animations, so clearing it here stops a
        // listener left by hidePanel from dismissing the dialog when the slide-up ends.
        panelView?.animate()
            ?.translationY(0f)
            ?.setDuration(300L)
            ?.setListener(null)
            ?.start()
        backgroundView?.animate()
            ?.alpha(1f)
            ?.setDuration(300L)
            ?.start()
    }

    fun inflateContent() {
        val inflater = LayoutInflater.from(ownerContext)
        val view = inflater.inflate(R.layout.activity_alive_p2p, null)
        setContentView(view)
        bindViews(view)
        // Posting runs showPanel after the content has been attached to the window.
        view.post { showPanel() }
    }

    fun bindViews(view: View) {
        panelView = view.findViewById(R.id.alive_chat_client)
        view.findViewById<ViewGroup?>(R.id.rl_content)?.let { rlContent ->
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(Color.parseColor("#FFFFFFFF"))
            val radius = rlContent.context.resources.getDimensionPixelOffset(R.dimen.alive_chat_cs_size_16dp).toFloat()
            // The radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners are rounded.
            drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            rlContent.background = drawable
            contentProvider?.invoke()?.let { panel ->
                val existingParent = panel.parent as? ViewGroup
                existingParent?.removeView(panel)
                rlContent.addView(panel, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
        view.setOnClickListener { hidePanel() }
        view.findViewById<View?>(R.id.iv_alive_ai_close)?.setOnClickListener { hidePanel() }
    }

    fun setupWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setOnKeyListener(this)
        // requestWindowFeature must come before setContentView, which is why onCreate calls
        // setupWindow before inflateContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val w = window ?: return
        val decor = w.decorView
        decor.setPadding(0, 0, 0, 0)
        // These flags let the content lay out behind the status bar, which the next lines make
        // transparent.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.statusBarColor = Color.TRANSPARENT
        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val lp = w.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        w.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        inflateContent()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the key release keeps the dialog's default cancel from closing it without the
        // slide-down animation.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP && isShowing) {
            hidePanel()
            true
        } else {
            false
        }
    }
}

/*
 * Stand-in for the host's alert dialog (com.baidu.android.ext.widget.dialog): a plain dialog with a
 * title, a message and a row (or column) of text buttons, each with its text colour, background and
 * click listener; a button may close the dialog when tapped.
 */
package com.baidu.android.ext.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class BdAlertDialog(context: Context) : Dialog(context) {

    fun interface OnButtonClickListener {
        fun onClick(view: View)
    }

    /** A button: its text, text colour (a colour resource), whether a tap closes the dialog, its background (a drawable resource) and listener. */
    class ButtonItem(
        val text: CharSequence,
        val textColor: Int,
        val dismissOnClick: Boolean,
        val background: Int,
        val listener: OnButtonClickListener?
    )

    var title: CharSequence? = null
        private set
    var message: CharSequence? = null
        private set
    val buttons = mutableListOf<ButtonItem>()

    /** The button shown as [text] (null without one). */
    fun findButton(text: CharSequence): TextView? =
        window?.decorView?.findViewWithTag<TextView>(BUTTON_TAG + text)

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var orientation = LinearLayout.HORIZONTAL
        private val buttons = mutableListOf<ButtonItem>()

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        /** 1: the buttons side by side, else one under the other. */
        fun setButtonOrientation(orientation: Int) = apply {
            this.orientation = if (orientation == 1) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        }

        fun addButton(item: ButtonItem) = apply { buttons.add(item) }

        fun create(): BdAlertDialog {
            val dialog = BdAlertDialog(context)
            dialog.title = title
            dialog.message = message
            dialog.buttons.addAll(buttons)
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
            }
            title?.let { root.addView(TextView(context).apply { text = it; textSize = 17f; gravity = Gravity.CENTER }) }
            message?.let { root.addView(TextView(context).apply { text = it; setPadding(0, padding, 0, padding); gravity = Gravity.CENTER }) }
            val row = LinearLayout(context).apply { orientation = this@Builder.orientation }
            buttons.forEach { item ->
                row.addView(TextView(context).apply {
                    text = item.text
                    tag = BUTTON_TAG + item.text
                    gravity = Gravity.CENTER
                    setPadding(padding, padding / 2, padding, padding / 2)
                    runCatching { setTextColor(ContextCompat.getColor(context, item.textColor)) }
                    runCatching { if (item.background != 0) setBackgroundResource(item.background) }
                    setOnClickListener { view ->
                        item.listener?.onClick(view)
                        if (item.dismissOnClick) dialog.dismiss()
                    }
                }, if (orientation == LinearLayout.HORIZONTAL) {
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                } else {
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                })
            }
            root.addView(row)
            dialog.setContentView(root)
            return dialog
        }
    }

    private companion object {
        const val BUTTON_TAG = "bd_alert_button:"
    }
}

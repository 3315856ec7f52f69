/*
 * Works out a pixel height for the text background settings sheet from the number of colors, then
 * shows a TextBgSettingDialog or updates the one already held. Each dimension is read once,
 * through its lazy getter, on first use. A weak reference holds the current dialog and is shared
 * by showDialog and dismissDialog.
 */
package app.chat.textbg

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.math.ceil

private var dialogRef: WeakReference<TextBgSettingDialog?>? = null

private val screenWidth by lazy(ScreenWidthGetter)

private val screenHeight by lazy(ScreenHeightGetter)

private val density by lazy(DensityGetter)

private val extraPadding by lazy(ExtraPaddingGetter)

private val topInset by lazy(TopInsetGetter)

private val bottomInset by lazy(BottomInsetGetter)

private val sideInset by lazy(SideInsetGetter)

private val TOP_INSET
    get() = topInset

private val BOTTOM_INSET
    get() = bottomInset

private val SIDE_INSET
    get() = sideInset

private val SCREEN_HEIGHT
    get() = screenHeight

private val SCREEN_WIDTH
    get() = screenWidth

private val DENSITY
    get() = density

private val EXTRA_PADDING
    get() = extraPadding

fun dismissDialog() {
    // If dismiss fails, the error is printed rather than thrown, and the reference is cleared
    // either way.
    dialogRef?.let { ref ->
        ref.get()?.apply {
            runCatching {
                dismiss()
            }.onFailure { e ->
                e.printStackTrace()
            }
        }
        ref.clear()
    }
    dialogRef = null
}

internal fun showDialog(
    context: Context,
    colorSize: Int,
) {
    // Colors sit three per row, so 7 colors give ceil(7/3f) = 3 rows.
    val itemCount = ceil(colorSize / 3f).toInt()
    val recyclerViewContentHeight: Number = when (itemCount) {
        in Int.MIN_VALUE..3 -> {
            // For example, 3 rows with 40 and 10 give 3*40 + 2*10 = 140. With zero colors the gap
            // count is coerced to 0, so the height is 0.
            itemCount * BOTTOM_INSET + (itemCount - 1).coerceAtLeast(0) * SIDE_INSET
        }
        else -> {
            // Past three rows, the height is capped at three and a half rows plus three gaps, as a
            // Float.
            BOTTOM_INSET * 3.5f + SIDE_INSET * 3
        }
    }
    // A Float result from the capped branch is truncated here.
    val contentMaxHeight = EXTRA_PADDING + TOP_INSET + recyclerViewContentHeight.toInt()
    // Scale the height from a 414dp-wide layout to the current screen width, capped at the screen height
    val panelMaxHeight = ceil(contentMaxHeight * SCREEN_WIDTH * 1.0f / (DENSITY * 414)).toInt().coerceAtMost(SCREEN_HEIGHT)

    var dialog = dialogRef?.get()
    // A held dialog is dismissed and rebuilt when it belongs to a different activity. A context
    // that is not a FragmentActivity keeps the held dialog.
    if (dialog != null && context is FragmentActivity && dialog.activity !== context) {
        dismissDialog()
        dialog = null
    }
    if (dialog == null) {
        val textBgDialog = TextBgSettingDialog()
        Bundle().also { args ->
            args.putInt("content_height", panelMaxHeight)
        }.let { args ->
            textBgDialog.arguments = args
        }
        // This cast throws ClassCastException if no dialog is held and the context is not a
        // FragmentActivity.
        textBgDialog.show((context as FragmentActivity).supportFragmentManager, "chat_text_bg_setting")
        dialogRef = WeakReference(textBgDialog)
    } else {
        (dialog.arguments ?: Bundle()).also { args ->
            args.putInt("content_height", panelMaxHeight)
        }.let { args ->
            dialog.arguments = args
        }
        // The new height is put into the arguments before prepareSheet runs.
        dialog.prepareSheet()
    }
}

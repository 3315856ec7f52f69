/*
 * Drives a chat bottom input bar. bindViews looks up every view from a root and wires clicks, and
 * setupEditText registers this object as the EditText's TextWatcher. From then on, each edit flows
 * through onTextChanged (remaining-character counter and function view) and afterTextChanged.
 * afterTextChanged refreshes the line info, toggles click state on empty/non-empty transitions,
 * and switches between the compact and expanded layouts using the shared lineCount,
 * firstLineLength and multiLine fields. A separate hosting path shows a hint and a timed image
 * through ConnectionRegistry. bindViews must run first, because every view field starts null and
 * each method skips or no-ops on a missing view.
 */
package chat.input

import android.app.Activity
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.message.SuggestionPanel
import app.service.ConnectionRegistry
import appcontext.AppContextHolder
import callback.InputCallback
import click.disableClick
import click.enableClick
import click.setClickListener
import com.baidu.xiaoyan.chat.hosting.widget.icon.ChatHostingTextIconView
import com.baidu.xiaoyan.input.InputMode
import com.baidu.xiaoyan.input.view.InputFunctionView
import display.DisplayUtils

/**
 * The bridge supplies the mode controller, lock flag and session id. Clicks are forwarded to
 * inputCallback, and activity is used for resources and is null-checked.
 */
class ChatInputController(
    var bridge: ChatBridge,
    var activity: Activity?,
    var inputCallback: InputCallback?
) : TextWatcher {

    var editText: EditText? = null
    var clearButton: ImageView? = null
    var functionView: InputFunctionView? = null
    var countView: TextView? = null
    var frameLeft: FrameLayout? = null
    var hintFrame: FrameLayout? = null
    var rootFrame: FrameLayout? = null
    var rowLayout: RelativeLayout? = null
    var frameBottom: FrameLayout? = null
    var backgroundLayout: RelativeLayout? = null
    var leadingIcon: ImageView? = null
    var contentGroup: ViewGroup? = null
    var hostingIcon: ChatHostingTextIconView? = null
    var hostingAnimImage: ImageView? = null

    /**
     * Last line count read from the EditText layout by updateLineInfo. It is the fallback in
     * updateBackground and selects the padding in updatePadding.
     */
    var lineCount = 0
    /**
     * Character count of the first visual line, captured only while multiLine is true and the text
     * wraps. It is then used as the length threshold in updateClearIconAndLayout.
     */
    var firstLineLength = 0
    /**
     * True while the compact layout is in effect; it is set false right after applyExpandedLayout
     * runs.
     */
    var multiLine = true
    /**
     * Remembers whether the text was empty at the previous afterTextChanged, so disableClick and
     * enableClick fire only on transitions.
     */
    var emptyState = true
    /**
     * Text seen at the previous afterTextChanged. It is compared so the suggestion panel reacts
     * only to real content changes.
     */
    var lastText: String? = ""
    var hasLeadingIcon = false
    var hostingEnabled = false
    var enabled = true
    var focused = false

    var panel: SuggestionPanel? = null
    /**
     * The last hide task posted on hostingAnimImage, kept so it can be cancelled before it runs.
     */
    var hostingHideRunnable: Runnable? = null

    /**
     * Forces MODE_ENTRY first, then applies the flag to every control. Disabled views are dimmed
     * to 0.8 alpha instead of being hidden.
     */
    fun setInputEnabled(enabled: Boolean) {
        bridge.modeController.setMode(InputMode.MODE_ENTRY)
        this.enabled = enabled
        rowLayout?.isEnabled = enabled
        editText?.isEnabled = enabled
        clearButton?.isEnabled = enabled
        leadingIcon?.isEnabled = enabled
        hostingIcon?.isEnabled = enabled
        if (enabled) {
            editText?.alpha = 1.0f
        } else {
            editText?.alpha = 0.8f
        }
        if (enabled) {
            clearButton?.alpha = 1.0f
        } else {
            clearButton?.alpha = 0.8f
        }
        if (enabled) {
            leadingIcon?.alpha = 1.0f
        } else {
            leadingIcon?.alpha = 0.8f
        }
        if (enabled) {
            hostingIcon?.alpha = 1.0f
        } else {
            hostingIcon?.alpha = 0.8f
        }
        functionView?.setEnable(enabled)
    }

    /**
     * With focus, the function view is shown on button 2 and the clear icon is hidden. Without
     * focus, empty trimmed text hides the function view and shows the clear icon, while any text
     * shows button 1.
     */
    fun onFocusChanged(hasFocus: Boolean) {
        focused = hasFocus
        if (hasFocus) {
            functionView?.fromDetailEditText = true
            if (functionView?.visibility != View.VISIBLE) {
                functionView?.setVisibility(View.VISIBLE)
            }
            functionView?.switchButton(2)
            hideClearIcon()
        } else {
            val text = getInputText()
            if (text.isEmpty()) {
                functionView?.setVisibility(View.GONE)
                showClearIcon()
            } else {
                functionView?.setVisibility(View.VISIBLE)
                functionView?.switchButton(1)
            }
        }
    }

    /**
     * Without an activity it returns before touching the background. More than one line selects
     * the multi-line drawable.
     */
    fun updateBackground() {
        val act = activity ?: return
        var lines = editText?.lineCount!!
        // Before layout the line count is 0; fall back to the last measured count
        if (lines == 0 && editText?.text?.isNotEmpty() == true) {
            lines = lineCount
        }
        if (lines > 1) {
            backgroundLayout?.background = ContextCompat.getDrawable(act, R.drawable.fragment_input_chat_bg_multi)
        } else {
            backgroundLayout?.background = ContextCompat.getDrawable(act, R.drawable.fragment_input_chat_bg)
        }
    }

    /**
     * Uses 9dp top and bottom padding once lineCount exceeds 1, otherwise no padding.
     */
    fun updatePadding() {
        editText?.let { edit ->
            val padding = if (lineCount > 1) DisplayUtils.dp(9).toInt() else 0
            edit.setPadding(0, padding, 0, padding)
        }
    }

    /**
     * forceMultiLine forces the multi-line type outside multi-line or expanded mode. When no branch matches,
     * inputType and maxLines keep their previous values.
     */
    fun updateInputType(forceMultiLine: Boolean = false) {
        // The single-line check comes first, so it wins even when forceMultiLine is true.
        if (bridge.modeController.isSingleLine) {
            editText?.inputType = InputType.TYPE_CLASS_TEXT
            editText?.maxLines = 1
        } else if (bridge.modeController.isMultiLine || forceMultiLine || bridge.modeController.isExpanded) {
            editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            editText?.maxLines = 3
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        // Runs first so that lineCount and firstLineLength are current for the layout and
        // background decisions below.
        updateLineInfo()
        val isEmpty = TextUtils.isEmpty(editable)
        if (isEmpty && !emptyState) {
            emptyState = true
            editText?.let { disableClick(it) }
        } else if (!TextUtils.isEmpty(editable) && emptyState) {
            emptyState = false
            editText?.let { enableClick(it) }
        }
        updateClearIconAndLayout(editable)
        updateBackground()
        val currentText = editText?.text?.toString()
        // Comparing with lastText means that resetting the same content neither notifies nor
        // dismisses the panel.
        if (currentText != lastText) {
            panel?.onInputChanged()
            if (panel?.isShowing() == true) {
                panel?.dismiss()
            }
        }
        lastText = editText?.text?.toString()
    }

    fun updateLineInfo() {
        val layout = editText?.layout
        // Before the first layout pass this is null, and the previous counts are kept.
        if (layout != null) {
            lineCount = layout.lineCount
            // Recorded only while the compact layout is active, so the threshold reflects how many
            // characters fit on one compact line.
            if (lineCount > 1 && multiLine) {
                firstLineLength = layout.getLineEnd(0) - layout.getLineStart(0)
            }
        }
    }

    /**
     * Reapplies the layout that matches the current mode only when the multiLine flag says the
     * other one is in effect.
     */
    fun updateModeMargins() {
        if (bridge.modeController.isSingleLine) {
            if (!multiLine) {
                applyCompactLayout()
            }
        } else if (bridge.modeController.isMultiLine && !multiLine) {
            applyExpandedLayout()
        }
    }

    fun updateFunctionView() {
        val text = getInputText()
        // When the bridge is locked, empty text falls to the else branch and shows button 1.
        if (text.isEmpty() && !bridge.isLocked) {
            if (focused) {
                functionView?.setVisibility(View.VISIBLE)
                functionView?.switchButton(2)
            } else {
                functionView?.setVisibility(View.GONE)
            }
        } else {
            functionView?.setVisibility(View.VISIBLE)
            // For example, 1001 trimmed characters makes isValid false, so the function view is
            // marked over the limit.
            val isValid = text.length <= 1000
            functionView?.setOverLimit(!isValid)
            functionView?.switchButton(1)
        }
    }

    fun disableFunctionView() {
        functionView?.setEnable(false)
    }

    fun enableFunctionView() {
        functionView?.fromDetailEditText = false
        functionView?.setEnable(true)
    }

    fun showClearIcon() {
        clearButton?.setVisibility(View.VISIBLE)
    }

    fun hideClearIcon() {
        clearButton?.setVisibility(View.GONE)
    }

    /**
     * The text is trimmed, so whitespace-only input counts as empty everywhere this is used.
     */
    fun getInputText(): String = editText?.text.toString().trim()

    fun updateHostingState(active: Boolean) {
        // The hint is shown only when hosting is active and the suggestion panel is currently
        // showing.
        val shouldShowHint = active && panel?.isShowing() == true
        toggleHostingHint(shouldShowHint)
    }

    fun setupEditText(root: View) {
        activity?.let { a ->
            editText?.setHint(a.getString(R.string.yiyinxiapendingyuyin))
        }
        editText?.addTextChangedListener(this)
        editText?.clearFocus()
        editText?.setOnTouchListener { v, event -> onEditTouch(v, event) }
        // Hosting takes priority: the hosting icon replaces the leading icon and gives the
        // background an 8dp left margin.
        if (hasLeadingIcon || hostingEnabled) {
            if (hostingEnabled) {
                leadingIcon?.setVisibility(View.GONE)
                hostingIcon?.setVisibility(View.VISIBLE)
                backgroundLayout?.let {
                    val params = it.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.leftMargin = AppContextHolder.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_8)
                    it.layoutParams = params
                }
            } else {
                leadingIcon?.setVisibility(if (hasLeadingIcon) View.VISIBLE else View.GONE)
                hostingIcon?.setVisibility(View.GONE)
            }
            editText?.let { edit ->
                val params = edit.layoutParams as? ViewGroup.MarginLayoutParams
                // If the EditText has no margin-capable params, new ones copying its width and
                // height are used.
                val p = params ?: ViewGroup.MarginLayoutParams(edit.layoutParams?.width ?: 0, edit.layoutParams?.height ?: 0)
                p.marginStart = DisplayUtils.dp(0).toInt()
                edit.layoutParams = p
            }
        } else {
            editText?.let { edit ->
                val params = edit.layoutParams as? ViewGroup.MarginLayoutParams
                val p = params ?: ViewGroup.MarginLayoutParams(edit.layoutParams?.width ?: 0, edit.layoutParams?.height ?: 0)
                p.marginStart = DisplayUtils.dp(8).toInt()
                edit.layoutParams = p
            }
        }
    }

    fun updateForMode(mode: InputMode) {
        countView?.let {
            // The counter is visible only outside MODE_ENTRY and when the EditText allows more
            // than one line.
            if (mode != InputMode.MODE_ENTRY && editText?.maxLines != 1) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    fun startHostingIcon() {
        hostingIcon?.startAnimation()
    }

    fun stopHostingIcon() {
        hostingIcon?.stopIfNeeded()
    }

    /**
     * Cancels the pending hide task but leaves the image at whatever visibility it currently has.
     */
    fun stopHostingAnimation() {
        hostingIcon?.reset()
        hostingHideRunnable?.let { runnable ->
            hostingAnimImage?.removeCallbacks(runnable)
        }
    }

    fun resetHint() {
        editText?.setHint(AppContextHolder.getAppContext().getString(R.string.yiyinxiapendingyuyin))
    }

    fun moveCursorToEnd() {
        val length = editText?.length() ?: 0
        // Empty text skips setSelection.
        if (length > 0) {
            editText?.setSelection(length)
        }
    }

    fun updateClearIconVisibility() {
        // Uses the same condition as updateClearIconAndLayout: visible only for empty, unfocused,
        // unlocked input.
        clearButton?.setVisibility(if (getInputText().isEmpty() && !focused && !bridge.isLocked) View.VISIBLE else View.GONE)
    }

    fun setHintText(hint: String) {
        editText?.hint = hint
    }

    fun toggleHostingHint(show: Boolean) {
        // Does nothing unless hosting was enabled for this bar.
        if (!hostingEnabled) return
        if (show) {
            hostingIcon?.isAnimating = true
            val hintText = AppContextHolder.getAppContext().getString(R.string.yiyinxiangzhudan)
            setHintText(hintText)
            bridge.modeController.setMode(InputMode.MODE_ENTRY)
            // When the registry is available, an icon is shown and a hide task is posted after
            // getHideDelay milliseconds. reset is called on the registry whether or not an icon
            // was returned.
            if (ConnectionRegistry.getImpl().isAvailable) {
                val iconRes = ConnectionRegistry.getImpl().getHostingIconRes(bridge.sessionId)
                if (iconRes != null) {
                    hostingAnimImage?.setImageResource(iconRes)
                    hostingAnimImage?.setVisibility(View.VISIBLE)
                    // The hosting image is hidden again after the configured delay
                    hostingAnimImage?.let { image ->
                        val runnable = Runnable {
                            hostingAnimImage?.setVisibility(View.GONE)
                        }
                        hostingHideRunnable = runnable
                        image.postDelayed(runnable, ConnectionRegistry.getImpl().getHideDelay())
                    }
                }
                ConnectionRegistry.getImpl().reset()
            }
        } else {
            // Cancels any pending hide before hiding the image directly, then restores the default
            // hint.
            hostingHideRunnable?.let { hostingAnimImage?.removeCallbacks(it) }
            hostingAnimImage?.setVisibility(View.GONE)
            hostingIcon?.isAnimating = false
            resetHint()
        }
    }

    /**
     * On finger up the mode switches to MODE_NORMAL. Returning false lets the EditText still
     * handle the touch for focus and cursor placement.
     */
    private fun onEditTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            bridge.modeController.setMode(InputMode.MODE_NORMAL)
        }
        return false
    }

    private fun updateClearIconAndLayout(editable: Editable?) {
        clearButton?.visibility = if (getInputText().isEmpty() && !focused && !bridge.isLocked) View.VISIBLE else View.GONE
        // A null editable updates only the clear icon.
        editable ?: return
        // Switch to the expanded layout once the text no longer fits on one line
        if (lineCount > 1 || firstLineLength > 0 && editable.trim().length >= firstLineLength) {
            if (multiLine) {
                applyExpandedLayout()
                multiLine = false
            }
        } else if (!multiLine) {
            applyCompactLayout()
            multiLine = true
        }
    }

    /**
     * Must run before the other methods, since the view fields start null.
     */
    fun bindViews(root: View) {
        editText = root.findViewById(R.id.tv_detail_bottom_edit)
        clearButton = root.findViewById(R.id.tv_detail_bottom_delect_icon)
        leadingIcon = root.findViewById(R.id.iv_left_user)
        hostingIcon = root.findViewById(R.id.iv_left_hosting)
        functionView = root.findViewById(R.id.fv_detail_bottom_function)
        contentGroup = root.findViewById(R.id.layout_detail_bottom_edit)
        countView = root.findViewById(R.id.tv_detail_bottom_count)
        rootFrame = root.findViewById(R.id.bottom_input_root)
        frameLeft = root.findViewById(R.id.bottom_input_left_frame)
        hintFrame = root.findViewById(R.id.fl_detail_bottom_content_deflect)
        rowLayout = root.findViewById(R.id.layout_detail_bottom)
        frameBottom = root.findViewById(R.id.bottom_input_frame)
        backgroundLayout = root.findViewById(R.id.fl_detail_bottom_content)
        hostingAnimImage = root.findViewById(R.id.tv_input_hostting_words)
        // Click handling is delegated to the input callback
        clearButton?.setClickListener { inputCallback?.onClearClick() }
        leadingIcon?.setClickListener { inputCallback?.onLeadingIconClick() }
        hostingIcon?.setClickListener { inputCallback?.onHostingIconClick() }
        // The function view starts on button 1 and hidden, then updateFunctionView recomputes it
        // from the current text and focus.
        functionView?.switchButton(1)
        functionView?.setFunctionClickListener { cmd -> inputCallback?.onFunctionClick(cmd) }
        functionView?.setVisibility(View.GONE)
        // Reapplies the stored enabled flag to the freshly found views before the EditText
        // listeners are set up.
        setInputEnabled(enabled)
        setupEditText(root)
        updatePadding()
        updateFunctionView()
    }

    fun applyCompactLayout() {
        hintFrame?.let { frame ->
            val layoutParams = frame.layoutParams
            (layoutParams as? RelativeLayout.LayoutParams)?.marginStart = when {
                leadingIcon?.visibility == View.VISIBLE -> DisplayUtils.dp(0).toInt()
                hostingIcon?.visibility == View.VISIBLE -> DisplayUtils.dp(6).toInt()
                else -> DisplayUtils.dp(8).toInt()
            }
            frame.layoutParams = layoutParams
        }
        editText?.let { edit ->
            val params = edit.layoutParams as? ViewGroup.MarginLayoutParams
            val p = params ?: ViewGroup.MarginLayoutParams(edit.layoutParams?.width ?: 0, edit.layoutParams?.height ?: 0)
            // Compact EditText margins are 16dp at the bottom and 53dp at the end.
            p.bottomMargin = DisplayUtils.dp(16).toInt()
            p.marginEnd = DisplayUtils.dp(53).toInt()
            edit.layoutParams = p
        }
        editText?.setPadding(0, 0, 0, 0)
        // The minimum height comes from the dp_32 dimension, or 0 when there is no activity.
        val minHeight = activity?.resources?.getDimensionPixelSize(R.dimen.dp_32) ?: 0
        editText?.minHeight = minHeight
        editText?.minimumHeight = minHeight
    }

    override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {
        // Counts trimmed characters, so leading and trailing spaces do not use up the limit.
        val length = (seq?.trim()?.length) ?: 0
        // Remaining characters out of the 1000 allowed; shown only near or over the limit
        val remaining = 1000 - length
        // For example, 1005 characters gives -5 in red, 990 gives 10 in black, and 900 gives 979,
        // which clears the counter text.
        if (remaining < 0) {
            activity?.let { act ->
                countView?.setTextColor(ContextCompat.getColor(act, R.color.global_red_a8))
            }
            countView?.text = remaining.toString()
        } else if (remaining < 21) {
            activity?.let { act ->
                countView?.setTextColor(ContextCompat.getColor(act, R.color.global_black_a1))
            }
            countView?.text = remaining.toString()
        } else {
            countView?.text = ""
        }
        // Recomputing the function view here keeps its over-limit flag in step with every
        // keystroke.
        updateFunctionView()
    }

    fun applyExpandedLayout() {
        hintFrame?.let { frame ->
            val layoutParams = frame.layoutParams
            (layoutParams as? RelativeLayout.LayoutParams)?.marginStart = when {
                // A negative start margin of -35dp is used whenever either icon is visible;
                // otherwise the margin is 8dp.
                leadingIcon?.visibility == View.VISIBLE -> DisplayUtils.dp(-35).toInt()
                hostingIcon?.visibility == View.VISIBLE -> DisplayUtils.dp(-35).toInt()
                else -> DisplayUtils.dp(8).toInt()
            }
            frame.layoutParams = layoutParams
        }
        editText?.let { edit ->
            val params = edit.layoutParams as? ViewGroup.MarginLayoutParams
            val p = params ?: ViewGroup.MarginLayoutParams(edit.layoutParams?.width ?: 0, edit.layoutParams?.height ?: 0)
            // Expanded margins are 43dp at the bottom and 9dp at the end, so the field is wider
            // than in the compact layout.
            p.bottomMargin = DisplayUtils.dp(43).toInt()
            p.marginEnd = DisplayUtils.dp(9).toInt()
            edit.layoutParams = p
        }
        editText?.setPadding(0, DisplayUtils.dp(10).toInt(), 0, DisplayUtils.dp(10).toInt())
        // The minimum height is cleared so the height follows the content up to maxLines.
        editText?.minHeight = 0
        editText?.minimumHeight = 0
    }

}

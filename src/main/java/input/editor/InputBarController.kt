/*
 * Drives a text input bar by binding its views from a root layout and keeping the
 * remaining-character counter, clear button, function bar, edit-text layout and panel background
 * in step with the typed text. Each edit goes first through onTextChanged, which updates the
 * counter and function bar, then through afterTextChanged, which measures lines and switches
 * between a compact layout and an expanded layout. The multiLine flag is true while the compact
 * layout is applied, so a layout switch runs only when the text crosses the threshold. The
 * bridge's mode state decides the input type and the refreshed layout, and a released touch sets
 * that mode back to normal. bindViews has to run first, because every view field stays null until
 * it does.
 */
package input.editor

import android.app.Activity
import android.text.Editable
import android.text.Layout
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
import app.image.ViewClickUtil
import app.util.DensityUtils.dp
import com.baidu.xiaoyan.input.InputMode
import com.baidu.xiaoyan.input.view.InputFunctionView
import input.callback.InputCallback
import input.state.TextStateCallback

class InputBarController(
    private val bridge: InputModeBridge,
    private val activity: Activity?,
    private val stateCallback: TextStateCallback?,
) : TextWatcher {
    private var editText: EditText? = null
    private var clearButton: ImageView? = null
    private var functionView: InputFunctionView? = null
    private var counterView: TextView? = null
    private var leftContainer: FrameLayout? = null
    private var rightContainer: FrameLayout? = null
    private var inputContainer: RelativeLayout? = null
    private var toolContainer: FrameLayout? = null
    private var backgroundView: RelativeLayout? = null
    private var voiceButton: ImageView? = null
    private var panelContainer: ViewGroup? = null
    /**
     * Number of characters on the first wrapped line, recorded only while the compact layout is
     * applied; it stays at its last value afterwards and is used to predict wrapping.
     */
    private var lineWidth = 0
    private var showFunctionBar = false
    /**
     * Last line count read from the edit text's layout; it is kept so other methods can use it
     * while the layout is not yet available.
     */
    private var lineCount = 0
    /**
     * True while the compact layout is applied and false once the expanded layout has been
     * applied.
     */
    private var multiLine = false
    /**
     * Tracks the empty state so that ViewClickUtil is called only when the text changes between
     * empty and non-empty.
     */
    private var textEmpty = false
    private var inputEnabled = false
    var callback: InputCallback? = null

    init {
        this.multiLine = true
        this.textEmpty = true
        this.inputEnabled = true
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * The limit is applied to the trimmed length. For example, 990 characters leave 10 and show
     * "10" in the remaining colour, 1005 characters show "-5" in the exceeded colour, and 500
     * characters clear the counter.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        var length: Int
        length = if (charSequence != null) charSequence.trim().length else 0
        val availableLength = 1000 - length
        // The counter only shows up once 20 or fewer characters are left, or the limit is exceeded
        if (availableLength in 0..20) {
            if (activity != null) {
                counterView?.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.input_count_remaining_color
                    )
                )
            }
            counterView?.setText(availableLength.toString())
        } else if (availableLength < 0) {
            if (activity != null) {
                counterView?.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.input_count_exceeded_color
                    )
                )
            }
            counterView?.setText(availableLength.toString())
        } else {
            counterView?.setText("")
        }
        // The function bar is refreshed on every edit because its over-limit flag and display mode
        // depend on the current text.
        updateFunctionView()
    }

    override fun afterTextChanged(editable: Editable?) {
        // Line metrics are measured first, so that updateClearButton and updateBackground below
        // read this edit's lineCount and lineWidth.
        updateLineMetrics()
        if (TextUtils.isEmpty(editable) && !this.textEmpty) {
            this.textEmpty = true
            editText?.let { ViewClickUtil.setEmptyState(it) }
        } else if (!TextUtils.isEmpty(editable) && this.textEmpty) {
            this.textEmpty = false
            editText?.let { ViewClickUtil.setNotEmptyState(it) }
        }
        updateClearButton(editable)
        updateBackground()
    }

    /**
     * The layout can be null before the edit text is measured, and in that case the cached values
     * are kept.
     */
    private fun updateLineMetrics() {
        var layout: Layout? = null
        val textView: TextView? = this.editText
        if (textView != null) {
            layout = textView.layout
        }
        if (layout != null) {
            this.lineCount = layout.lineCount
            if (this.lineCount > 1 && this.multiLine) {
                // Example: if the text wraps after 15 characters, lineWidth becomes 15, and later
                // text of 15 or more trimmed characters counts as filling a line.
                this.lineWidth = layout.getLineEnd(0) - layout.getLineStart(0)
            }
        }
    }

    /**
     * Acts only when the expanded layout is applied. Compact mode re-applies the compact layout
     * without resetting multiLine, and expanded mode re-applies the expanded layout.
     */
    fun refreshForMode() {
        if (bridge.modeState().isCompactMode()) {
            if (!this.multiLine) {
                applyCompactLayout()
            }
        } else if (bridge.modeState().isExpandedMode() && !this.multiLine) {
            applyExpandedLayout()
        }
    }

    /**
     * With empty text, the bar shows display mode 2 only when showFunctionBar is set and the
     * bridge does not hide it; otherwise the bar is gone. With text present, it shows mode 1 and
     * is flagged as over the limit beyond 1000 trimmed characters.
     */
    fun updateFunctionView() {
        val inputText = getInputText()
        if (inputText.isEmpty()) {
            if (this.showFunctionBar && !bridge.isFunctionBarHidden()) {
                functionView?.visibility = View.VISIBLE
                functionView?.setDisplayMode(2)
            } else {
                functionView?.visibility = View.GONE
            }
        } else {
            functionView?.visibility = View.VISIBLE
            functionView?.setOverLimit(!(inputText.length <= 1000))
            functionView?.setDisplayMode(1)
        }
    }

    fun enableFunctionView() {
        functionView?.isFunctionActive = false
        functionView?.setEnable(true)
    }

    /**
     * Returns the trimmed text, so input made only of whitespace counts as empty everywhere this
     * is used.
     */
    fun getInputText(): String {
        return this.editText?.getText().toString().trim()
    }

    /**
     * The clear button appears only for non-blank text, and the background padding is recomputed
     * right after, because it depends on the button's visibility.
     */
    fun updateClearButton(charSequence: Editable?) {
        val visibility = if (this.getInputText().isEmpty()) View.GONE else View.VISIBLE
        this.clearButton?.setVisibility(visibility)
        this.updateClearPadding()
        if (charSequence != null) {
            // Switch to the expanded layout once the text wraps or fills the first line
            if ((this.lineCount > 1 || (this.lineWidth > 0 && charSequence.trim().length >= this.lineWidth))) {
                // The check on multiLine makes the expanded layout apply once per transition, not
                // on every keystroke.
                if (multiLine) {
                    applyExpandedLayout()
                    multiLine = false
                }
            } else if (!this.multiLine) {
                applyCompactLayout()
                this.multiLine = true
            }
        }
    }

    /**
     * Registers this controller as the TextWatcher, so every edit runs onTextChanged and
     * afterTextChanged.
     */
    fun setupEditText() {
        if (activity != null) {
            editText?.setHint(activity.getString(R.string.input_input_hint))
        }
        editText?.addTextChangedListener(this)

        editText?.clearFocus()
        editText?.setOnTouchListener(EditTouchListener(this))
    }

    /**
     * Looks up all views by id, then wires the listeners. The function view starts hidden in
     * display mode 1 until updateFunctionView decides its state.
     */
    fun bindViews(rootView: View) {
        editText = rootView.findViewById(R.id.edit_text)
        clearButton = rootView.findViewById(R.id.iv_clear)
        voiceButton = rootView.findViewById(R.id.iv_voice)
        functionView = rootView.findViewById(R.id.view_function)
        panelContainer = rootView.findViewById(R.id.panel_container)
        counterView = rootView.findViewById(R.id.tv_counter)
        rightContainer = rootView.findViewById(R.id.btn_send)
        leftContainer = rootView.findViewById(R.id.main_menu)
        inputContainer = rootView.findViewById(R.id.input_container)
        toolContainer = rootView.findViewById(R.id.input_function_reload_container)
        backgroundView = rootView.findViewById(R.id.panel_background)

        clearButton?.let { ViewClickUtil.setThrottledClickListener(it, listener = ClearClickListener(this)) }
        voiceButton?.let { ViewClickUtil.setThrottledClickListener(it, listener = VoiceClickListener(this)) }

        functionView?.setDisplayMode(1)
        functionView?.setFunctionClickListener(FunctionClickListener(this))
        functionView?.setVisibility(View.GONE)

        setupEditText()
        // lineCount is still 0 here, so updatePadding sets zero vertical padding.
        updatePadding()
        updateFunctionView()
    }

    /**
     * Reuses the existing margin params, or copies their width and height into new ones (0 when
     * absent). It then sets a 20dp bottom margin, an 85dp end margin, no padding and the
     * single-line minimum height from resources.
     */
    fun applyCompactLayout() {
        val layoutParams: ViewGroup.MarginLayoutParams
        if (editText != null) {
            layoutParams =
                if (editText?.getLayoutParams() is ViewGroup.MarginLayoutParams) editText?.getLayoutParams() as ViewGroup.MarginLayoutParams
                else {
                    ViewGroup.MarginLayoutParams(
                        editText?.getLayoutParams()?.width ?: 0,
                        editText?.getLayoutParams()?.height ?: 0
                    )
                }
            layoutParams.bottomMargin = dp(20).toInt()
            layoutParams.setMarginEnd(dp(85).toInt())

            editText?.setLayoutParams(layoutParams)
        }
        editText?.setPadding(0, 0, 0, 0)
        editText?.setMinHeight(
            if (activity != null) activity.getResources()
                .getDimensionPixelSize(R.dimen.input_single_line_height) else 0
        )
        editText?.setMinimumHeight(
            if (activity != null) activity.getResources()
                .getDimensionPixelSize(R.dimen.input_single_line_height) else 0
        )
    }

    /**
     * Same params handling as the compact layout, but with a 43dp bottom margin, no end margin,
     * 10dp vertical padding and no minimum height, so the field can grow.
     */
    fun applyExpandedLayout() {
        val layoutParams: ViewGroup.MarginLayoutParams
        if (editText != null) {
            layoutParams =
                if (editText?.getLayoutParams() is ViewGroup.MarginLayoutParams) editText?.getLayoutParams() as ViewGroup.MarginLayoutParams
                else {
                    ViewGroup.MarginLayoutParams(
                        editText?.getLayoutParams()?.width ?: 0,
                        editText?.getLayoutParams()?.height ?: 0
                    )
                }
            layoutParams.bottomMargin = dp(43).toInt()
            layoutParams.setMarginEnd(0)

            editText?.setLayoutParams(layoutParams)
        }
        editText?.setPadding(0, dp(10).toInt(), 0, dp(10).toInt())
        editText?.setMinHeight(0)
        editText?.setMinimumHeight(0)
    }

    /**
     * Places the cursor after the last character; an empty field is left unchanged.
     */
    fun moveCursorToEnd() {
        if (editText != null) {
            val length = editText?.length() ?: 0
            if (length > 0) {
                editText?.setSelection(length)
            }
        }
    }

    /**
     * MODE_ENTRY and an edit text limited to one line both give 8; any other case gives 0.
     */
    fun updateCounterVisibility(mode: InputMode) {
        if (counterView != null) {
            val visibility =
                if (mode == InputMode.MODE_ENTRY) 8 else if (editText != null && editText!!.maxLines == 1) 8 else 0
            counterView?.setVisibility(visibility)
        }
    }

    fun setHintText(hint: String) {
        editText?.hint = hint
    }

    /**
     * The mode is set to MODE_ENTRY first, whatever the value of enabled. Disabled views are
     * dimmed to 40% opacity along with being disabled.
     */
    fun setInputEnabled(enabled: Boolean) {
        bridge.modeState().setMode(InputMode.MODE_ENTRY)

        this.inputEnabled = enabled
        inputContainer?.setEnabled(enabled)
        editText?.setEnabled(enabled)
        clearButton?.setEnabled(enabled)
        voiceButton?.setEnabled(enabled)

        val alpha = if (enabled) 1.0f else 0.4f
        editText?.setAlpha(alpha)
        clearButton?.setAlpha(alpha)
        voiceButton?.setAlpha(if (enabled) 1.0f else 0.4f)
        functionView?.setEnable(enabled)
    }

    /**
     * Showing the bar forces it visible and active in display mode 2. Hiding it falls back to the
     * text rule: gone when the text is blank, otherwise mode 1.
     */
    fun setShowFunctionBar(show: Boolean) {
        showFunctionBar = show
        if (show) {
            functionView?.isFunctionActive = true
            if (functionView?.getVisibility() != View.VISIBLE) {
                functionView?.setVisibility(View.VISIBLE)
            }
            functionView?.setDisplayMode(2)
        } else if (getInputText().isEmpty()) {
            functionView?.setVisibility(View.GONE)
        } else {
            functionView?.setVisibility(View.VISIBLE)
            functionView?.setDisplayMode(1)
        }
    }

    fun updateBackground() {
        if (activity != null) {
            // Fall back to the last measured line count while the layout is not ready yet
            val lines = if (editText?.getLineCount() == 0) {
                (if ((editText?.getText()?.length ?: -1) > 0) lineCount else editText!!.getLineCount())
            } else editText!!.getLineCount()
            // More than one line selects the focused panel drawable; a single line or no lines
            // selects the normal one.
            if (lines > 1) {
                backgroundView?.setBackground(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.input_edit_panel_focused_bg
                    )
                )
            } else {
                backgroundView?.setBackground(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.input_edit_panel_normal_bg
                    )
                )
            }
        }
    }

    /**
     * Adds 9dp of vertical padding only when the cached lineCount is above one.
     */
    fun updatePadding() {
        if (editText != null) {
            val padding = if (lineCount > 1) dp(9).toInt() else 0
            editText?.setPadding(0, padding, 0, padding)
        }
    }

    /**
     * Compact mode takes priority over forceMultiLine and allows one line. Expanded mode,
     * restricted mode or forceMultiLine allow up to three lines. When none of them applies, the
     * field is left unchanged.
     */
    fun updateInputType(forceMultiLine: Boolean = false) {
        if (bridge.modeState().isCompactMode()) {
            editText?.setInputType(1)
            editText?.setMaxLines(1)
        } else if (bridge.modeState()
                .isExpandedMode() || forceMultiLine || bridge.modeState().isRestrictedMode()
        ) {
            editText?.setInputType(131073)
            editText?.setMaxLines(3)
        }
    }

    /**
     * Only the left padding changes: 6dp while the clear button is visible and 21dp otherwise. The
     * other sides keep their current values.
     */
    fun updateClearPadding() {
        backgroundView?.let {
            it.setPadding(
                dp(if (this.clearButton?.getVisibility() == View.VISIBLE) 6 else 21).toInt(),
                it.getPaddingTop(),
                it.getPaddingRight(),
                it.getPaddingBottom()
            )
        }
    }

    companion object {
        /**
         * Switches back to the normal input mode when a touch on the edit text is released.
         */
        @JvmStatic
        fun handleTouch(value: InputBarController, view: View?, motionEvent: MotionEvent?): Boolean {
            // Returning false leaves the event unconsumed, so the edit text still does its own
            // touch handling after the mode change.
            if (motionEvent != null && motionEvent.action == 1) {
                value.bridge.modeState().setMode(InputMode.MODE_NORMAL)
            }
            return false
        }

        @JvmStatic
        fun dispatchTouch(
            value: InputBarController,
            view: View?,
            motionEvent: MotionEvent?
        ): Boolean {
            // Forwards to handleTouch unchanged, so both entry points behave the same way.
            return handleTouch(value, view, motionEvent)
        }
    }
}

/*
 * Keeps the chat input bar's settings in the controller and mirrors them onto a fragment's views
 * whenever those views exist. attach creates the fragment and links it back. Every setter stores
 * its value and asks the fragment to reapply it, which does nothing before the views are made or
 * after they are destroyed. The fragment wires typing, the editor's send action and the buttons
 * either to the controller or straight to the SuggestionPanel listener. applyState derives each
 * view's enabled and visible state from the stored flags, and onSendClick checks those same flags
 * again before sending.
 */
package inputpanel

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.chat.message.ChatMessage
import app.chat.message.SuggestionPanel
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.input.InputMode

/**
 * The chat page's text input bar, a fragment laid into the page's input container: the text field,
 * send, and the voice, photo and hosting buttons. Typing and the buttons are passed to the
 * [SuggestionPanel] listener; the page sets what may be sent and shows what was sent.
 */
class ChatInputController : controller.InputController {

    /**
     * May be null, in which case every call to it is skipped.
     */
    private var listener: SuggestionPanel? = null
    private var fragment: InputFragment? = null
    /**
     * Starts as the entry bar. Only setInputMode and setInputEnabled(false) change it.
     */
    private var mode = InputMode.MODE_ENTRY

    // What the page set, applied to the views whenever they exist.
    private var text: String = ""
    private var hint: String? = null
    private var sendEnabled = true
    private var sending = false
    private var inputEnabled = true
    private var keyboardEnabled = true
    private var imageInputEnabled = true
    private var imageMode = false
    private var hostingEnabled = false
    private var hosting = false
    private var generating = false
    private var expanded = false
    /**
     * Only matters for MODE_NORMAL in applyMode, where it decides whether the keyboard opens.
     */
    private var autoFocus = true
    private var inputState = 1

    /** Lays the bar into the view [containerId] of [fm]'s host. */
    fun attach(fm: FragmentManager, containerId: Int) {
        // The controller is set before the transaction, so onViewCreated finds it.
        val bar = InputFragment().also { it.controller = this }
        fragment = bar
        // commitNow runs the transaction at once instead of queueing it. Allowing state loss lets
        // it run even after the host has saved its state.
        fm.beginTransaction().replace(containerId, bar).commitNowAllowingStateLoss()
    }

    fun setListener(listener: SuggestionPanel?) {
        this.listener = listener
    }

    fun setInputMode(mode: InputMode) {
        // Ignored while input is disabled, so neither the views nor the listener hear of the
        // request.
        if (!inputEnabled) return
        this.mode = mode
        // The fragment opens or closes the keyboard before the listener is told.
        fragment?.applyMode()
        listener?.onInputModeChanged(mode)
    }

    fun getInputMode(): InputMode = mode

    fun setText(text: String) {
        this.text = text
        // Without views the text is only stored, and onViewCreated puts it into the field later.
        fragment?.editText?.let {
            it.setText(text)
            // Places the cursor after the new text.
            it.setSelection(it.text.length)
        }
    }

    /**
     * The field's live text wins. The stored copy serves only when no view exists.
     */
    fun getText(): String = fragment?.editText?.text?.toString() ?: text

    fun setHint(hint: String) {
        this.hint = hint
        fragment?.editText?.hint = hint
    }

    /** Whether the send button may send (the page turns it off while an answer is coming). */
    fun setSendEnabled(enabled: Boolean) {
        sendEnabled = enabled
        fragment?.applyState()
    }

    fun isSendEnabled(): Boolean = sendEnabled

    /** [sending] while [msg] is on its way to the page. */
    fun setSendState(sending: Boolean, msg: ChatMessage? = null) {
        this.sending = sending
        fragment?.applyState()
    }

    /** Empties the text field after a message went out. */
    fun setCleared(cleared: Boolean) {
        // False leaves the field as it is.
        if (cleared) setText("")
    }

    /** The group chat presenter's name for [setSendState]. */
    fun resetState(sending: Boolean) = setSendState(sending)

    fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
        // The mode is set directly here, so the keyboard is not touched and the listener does not
        // hear of the switch.
        if (!enabled) mode = InputMode.MODE_ENTRY
        fragment?.applyState()
    }

    fun setKeyboardEnabled(enabled: Boolean) {
        keyboardEnabled = enabled
        fragment?.applyState()
    }

    fun setImageInputEnabled(enabled: Boolean) {
        imageInputEnabled = enabled
        fragment?.applyState()
    }

    /** Picture mode: a picked picture can be sent without text. */
    fun setImageMode(imageMode: Boolean) {
        this.imageMode = imageMode
        fragment?.applyState()
    }

    fun setHostingEnabled(enabled: Boolean) {
        hostingEnabled = enabled
        fragment?.applyState()
    }

    fun setHosting(hosting: Boolean) {
        this.hosting = hosting
        fragment?.applyState()
    }

    /** While the page generates an answer the bar shows it and does not send. */
    fun setGenerating(generating: Boolean) {
        this.generating = generating
        fragment?.applyState()
    }

    fun setExpanded(expanded: Boolean) {
        // Stored only. No view changes with it.
        this.expanded = expanded
    }

    fun isExpanded(): Boolean = expanded

    fun setAutoFocus(autoFocus: Boolean) {
        this.autoFocus = autoFocus
    }

    /** 1 while typing, 0 while the voice input is up. */
    fun setInputState(state: Int) {
        inputState = state
    }

    fun hideSuggestions() {
        expanded = false
    }

    /** A tap on the field: the keyboard input opens. */
    fun onInputClick() {
        // Goes through setInputMode, so it does nothing while input is disabled.
        setInputMode(InputMode.MODE_NORMAL)
    }

    /** Back to the entry bar, text and states cleared. */
    fun reset() {
        // The flags are cleared first, so the applyState that setText's watcher triggers already
        // sees them.
        generating = false
        sending = false
        sendEnabled = true
        setText("")
        // Skipped while input is disabled, but the mode is already MODE_ENTRY in that case.
        setInputMode(InputMode.MODE_ENTRY)
    }

    /**
     * The same check gates both the send button's look and the send itself.
     */
    private fun canSend(): Boolean = inputEnabled && sendEnabled && !sending && !generating

    /** The send button: the trimmed text goes out as a message (a picture in picture mode may go alone). */
    internal fun onSendClick() {
        if (!canSend()) return
        val content = getText()
        // Blank text goes out only in picture mode, where the picture carries the message.
        if (content.isBlank() && !imageMode) return
        // The field is not cleared here. That happens only through setCleared.
        listener?.sendMsg(ChatMessage(content))
    }

    /**
     * Holds nothing of its own beyond view references. Every value comes from controller.
     */
    class InputFragment : Fragment() {
        internal var controller: ChatInputController? = null
        internal var editText: EditText? = null
        private var sendButton: TextView? = null
        private var voiceButton: ImageView? = null
        private var photoButton: ImageView? = null
        private var hostingButton: ImageView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.chat_input_panel, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // A fragment without a linked controller gets no views wired and no state applied.
            val c = controller ?: return
            editText = view.findViewById<EditText>(R.id.chat_input_edit).apply {
                // The text is set before the watcher is added, so restoring it does not echo back
                // into the controller.
                setText(c.text)
                c.hint?.let { hint = it }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Keeps the stored text in step with typing and reapplies state, so the
                        // send button follows whether the text is blank.
                        c.text = s?.toString().orEmpty()
                        applyState()
                    }
                })
                // An IME send action or an Enter key release sends. Returning true consumes the
                // event, and other actions fall through to default handling.
                setOnEditorActionListener { _, actionId, event ->
                    val send = actionId == EditorInfo.IME_ACTION_SEND ||
                        (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
                    if (send) c.onSendClick()
                    send
                }
                // Goes to the listener, not to the controller's onInputClick, so the page decides
                // on the mode.
                setOnClickListener { c.listener?.onInputClick() }
            }
            sendButton = view.findViewById<TextView>(R.id.chat_input_send).apply {
                setOnClickListener { c.onSendClick() }
            }
            voiceButton = view.findViewById<ImageView>(R.id.chat_input_voice).apply {
                setOnClickListener { c.listener?.onAudioClick() }
            }
            photoButton = view.findViewById<ImageView>(R.id.chat_input_photo).apply {
                setOnClickListener { c.listener?.onPhotoClick() }
            }
            hostingButton = view.findViewById<ImageView>(R.id.chat_input_hosting).apply {
                setOnClickListener { c.listener?.onSwitchClick() }
            }
            // Both run once the views exist, so settings stored earlier take effect.
            applyState()
            applyMode()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Clearing the references turns later controller calls into no-ops until new views
            // exist. The stored values survive.
            editText = null
            sendButton = null
            voiceButton = null
            photoButton = null
            hostingButton = null
        }

        internal fun applyState() {
            val c = controller ?: return
            // Editable only when both input and keyboard are on.
            editText?.isEnabled = c.inputEnabled && c.keyboardEnabled
            // With canSend true and text "  ", the button is disabled when imageMode is false and
            // enabled when imageMode is true.
            sendButton?.isEnabled = c.canSend() && (c.text.isNotBlank() || c.imageMode)
            // GONE rather than INVISIBLE, so a hidden button frees its space.
            photoButton?.visibility = if (c.imageInputEnabled) View.VISIBLE else View.GONE
            hostingButton?.visibility = if (c.hostingEnabled) View.VISIBLE else View.GONE
            hostingButton?.isSelected = c.hosting
        }

        /** The keyboard opens in the keyboard modes and closes in the others. */
        internal fun applyMode() {
            val c = controller ?: return
            val field = editText ?: return
            // With no controller, no field or no input service, the keyboard is left as it is.
            val imm = field.context.getSystemService(InputMethodManager::class.java) ?: return
            // MODE_NORMAL without autoFocus, and any mode other than these three, leave the
            // keyboard unchanged.
            if (c.mode == InputMode.MODE_NORMAL && c.autoFocus) {
                field.requestFocus()
                imm.showSoftInput(field, 0)
            } else if (c.mode == InputMode.MODE_ENTRY || c.mode == InputMode.MODE_AUDIO) {
                imm.hideSoftInputFromWindow(field.windowToken, 0)
            }
        }
    }
}

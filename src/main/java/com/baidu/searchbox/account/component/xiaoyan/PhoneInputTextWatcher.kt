/*
 * Forwards each edit of the phone number field to the owning WXYAccountLoginCustomView and
 * restyles that view's widgets to match. A number that InputValidator accepts enables the operator
 * button. Any other text disables it, and the hint and text layout then depend on whether the
 * field is empty.
 */
package com.baidu.searchbox.account.component.xiaoyan

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import validation.InputValidator

class PhoneInputTextWatcher(private val owner: WXYAccountLoginCustomView) : TextWatcher {
    
    /**
     * The owner's callback fires before validation, so listeners also see invalid text; on null
     * input Kotlin's toString gives "null".
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        owner.phoneInputViewTextChangeCallback?.invoke(s.toString())

        // A valid number hides the hint and centers the text; anchor 0 drops the input's left
        // alignment to the hint.
        if (InputValidator.isPhoneNumberValid(s)) {
            owner.operatorView.isEnabled = true
            owner.phoneInputHintView?.visibility = View.GONE
            owner.phoneInputView?.gravity = Gravity.CENTER
            (owner.phoneInputView?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_LEFT, 0)
        } else {
            owner.operatorView.isEnabled = false
            // An empty field shows the hint again and aligns the input's left edge to the hint,
            // with anchor 0 if the hint view is absent.
            if (s == null || s.isEmpty()) {
                owner.phoneInputHintView?.visibility = View.VISIBLE
                owner.phoneInputView?.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                (owner.phoneInputView?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_LEFT, owner.phoneInputHintView?.id ?: 0)
            } else {
                owner.phoneInputHintView?.visibility = View.GONE
                owner.phoneInputView?.gravity = Gravity.CENTER
                (owner.phoneInputView?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_LEFT, 0)
            }
        }
    }
    
    /**
     * Only onTextChanged drives state; these two callbacks are left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    
    override fun afterTextChanged(s: Editable?) {}
}

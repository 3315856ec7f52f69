/*
 * An EditText that reports its text length after every edit through one replaceable callback, and
 * that can refuse touches while a flag is set.
 */
package com.baidu.newapp.publisher.component.title

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText

/**
 * The publisher page's title input: tells its listener each new length, and takes no touch while
 * it is made unclickable.
 */
class TitleView(context: Context) : EditText(context) {
    private var forceUnClickable = false
    private var lengthListener: ((Int) -> Unit)? = null

    val title: String get() = text.toString()

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, typed or set; a null Editable reports 0, and only the
                // listener set last is called.
                lengthListener?.invoke(s?.length ?: 0)
            }
        })
    }

    fun setOnTitleLengthListener(listener: (Int) -> Unit) {
        lengthListener = listener
    }

    fun setForceUnClickable(unClickable: Boolean) {
        forceUnClickable = unClickable
    }

    /**
     * Returning false skips EditText's own handling of that touch; the text can still change
     * through setText.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean =
        if (forceUnClickable) false else super.onTouchEvent(event)
}

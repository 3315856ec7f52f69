/*
 * Reveals text one character at a time. setTextWithTypingAnimation cancels any running job, clears
 * the view, loads the whole text into pendingText and starts a main-thread coroutine that moves
 * the first pending character into the view on each tick. onSizeChanged reports only height growth
 * while text is shown. Detaching the view cancels the job and drops the callback.
 */
package com.baidu.newapp.widget.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TypewriterTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {


    var onHeightChangeCallback: ((oldHeight: Int, newHeight: Int) -> Unit)? = null
    private var typingJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val pendingText = StringBuffer()

    private fun startTypingAnimation(delayMs: Long) {
        typingJob = scope.launch {
            // Moves one pending character per tick into the visible text
            while (pendingText.isNotEmpty()) {
                val char = pendingText.first()
                append(char.toString())
                pendingText.deleteCharAt(0)
                delay(delayMs)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        typingJob?.cancel()
        onHeightChangeCallback = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fires only when the view grows: a 40 to 60 px change invokes the callback with (40, 60),
        // while a 60 to 40 px shrink does not.
        if (h != oldh && h > oldh && text.isNotEmpty()) {
            onHeightChangeCallback?.invoke(oldh, h)
        }
    }

    fun setTextWithTypingAnimation(text: CharSequence, delayMs: Long = 50) {
        // Cancelling first stops an older loop from appending its characters after the reset
        // below.
        typingJob?.cancel()
        setText("")
        pendingText.apply {
            setLength(0)
            append(text)
        }
        startTypingAnimation(delayMs)
    }

}

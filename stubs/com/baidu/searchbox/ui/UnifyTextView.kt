/*
 * Stand-in for the host's UI text view (com.baidu.searchbox.ui): a plain TextView.
 */
package com.baidu.searchbox.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class UnifyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)

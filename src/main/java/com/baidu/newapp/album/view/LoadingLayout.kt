package com.baidu.newapp.album.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The album's "loading" row, shown while the device's pictures are read. */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)

package com.baidu.newapp.debug

import android.widget.Button

/**
 * Looks up R.id.FEproduct on each call; call after the layout is set.
 */
class TenthButtonGetter(private val activity: WHDebugActivity) : Function0<Button> {
    override fun invoke(): Button = activity.findViewById(R.id.FEproduct)
}

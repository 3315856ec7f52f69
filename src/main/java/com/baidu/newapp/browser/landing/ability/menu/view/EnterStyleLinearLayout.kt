/*
 * An open LinearLayout with the three usual view constructors and no behaviour of its own, for
 * subclasses.
 */
package com.baidu.newapp.browser.landing.ability.menu.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class EnterStyleLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)

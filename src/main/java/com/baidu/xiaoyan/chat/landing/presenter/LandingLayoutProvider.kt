/*
 * Builds the landing root layout: each call creates a new ConstraintLayout with the id_landing id
 * and a LayoutClickListener bound to the presenter. The companion helpers switch input to entry
 * mode when the layout is clicked, and handleLayoutClick simply delegates to onLayoutClick.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import actions.LayoutClickListener
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.xiaoyan.chat.landing.R
import com.baidu.xiaoyan.input.InputMode

class LandingLayoutProvider(
    private val presenter: AbsChatLandingPresenterImpl
) : () -> ConstraintLayout {

    override fun invoke(): ConstraintLayout {
        val layout = ConstraintLayout(presenter.context)
        layout.id = R.id.id_landing
        layout.setOnClickListener(LayoutClickListener(presenter))
        return layout
    }

    companion object {
        fun onLayoutClick(presenter: AbsChatLandingPresenterImpl, view: View) {
            presenter.inputController().setInputMode(InputMode.MODE_ENTRY)
        }

        fun handleLayoutClick(presenter: AbsChatLandingPresenterImpl, view: View) {
            onLayoutClick(presenter, view)
        }
    }
}

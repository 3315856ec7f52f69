/*
 * Contract that lets a row template hand over its view.
 */
package app.chat

import android.view.View

/**
 * A list row's view template: the view that its layout's binder fills.
 */
interface ChatItemView2 {
    fun getView(): View
}

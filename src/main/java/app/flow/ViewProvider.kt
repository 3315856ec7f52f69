/*
 * Each getView call returns a new empty View made with the parent's context, and the view is not
 * added to the parent.
 */
package app.flow

import android.view.View
import android.view.ViewGroup
import app.chat.ChatItemView2

class ViewProvider(private val parent: ViewGroup) : ChatItemView2 {
    override fun getView(): View {
        return View(parent.context)
    }
}

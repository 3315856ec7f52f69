/*
 * Returns a new empty View, built with the container's context, on each getView call.
 */
package app.flow.state

import android.view.View
import android.view.ViewGroup
import app.chat.ChatItemView2 as ComponentTemplate

class PlaceholderViewFactory constructor(private val container: ViewGroup) : ComponentTemplate {
    override fun getView() = View(container.context)
}

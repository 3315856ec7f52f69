package app.flow.state

import android.view.View
import android.view.ViewGroup
import template.ComponentTemplate

class PlaceholderViewFactory constructor(private val container: ViewGroup) : ComponentTemplate {
    /**
     * Each call creates a new empty View from the container's context.
     */
    override fun getView() = View(container.context)
}

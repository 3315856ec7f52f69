/*
 * Test helpers for discover card components. page() builds a fresh, set-up activity and wraps it
 * in a ChatActivityPresenter as the ComponentContext. attach() builds a component on that context
 * and registers it as a lifecycle observer. select() rewrites the component's common state the way
 * the list does.
 */
package com.baidu.xiaoyan.home.discovery.item

import androidx.fragment.app.FragmentActivity
import app.chat3.ChatActivityPresenter
import app.flow.model.FlowItemState
import app.flow.model.updateCommonState
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import org.robolectric.Robolectric

/**
 * A card's part as the discover page hosts it: built on the page's component context (the
 * presenter with the page's signals) and following the host activity's lifecycle.
 */
object ItemHost {
    fun page(): ComponentContext {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return ChatActivityPresenter(activity, activity.lifecycle)
    }

    /**
     * create receives the same page it is attached to, so the component and its lifecycle
     * registration share one context.
     */
    fun <C : FlowItemComponent<*, FlowItemState>> attach(page: ComponentContext, create: (ComponentContext) -> C): C =
        create(page).also { page.lifecycle.addObserver(it) }

    /** The list selects the card at [position], as it does when the card settles on screen. */
    fun FlowItemComponent<*, FlowItemState>.select(position: Int, selected: Boolean = true) {
        // lastSelected copies the old isSelected before that field is overwritten. For example,
        // select(0) followed by select(0, false) leaves isSelected false and lastSelected true.
        stateSource().value = stateSource().value.updateCommonState {
            it.copy(position = position, lastSelected = it.isSelected, isSelected = selected)
        }
    }
}

/*
 * Test helpers that put the Discover fragment into a test activity and bring its group chat card
 * on screen, turning the main looper between steps because the list fills and binds on later
 * looper turns.
 */
package testutil

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.component.ComponentViewHolder
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import discovery.DiscoveryFragment
import listflow.ContentAdapter

/** Shows the Discover tab's fragment in [activity] and gives its card list. */
fun showTheDiscoverList(activity: FragmentActivity): RecyclerView {
    val fragment = DiscoveryFragment()
    // commitNow makes the fragment's view exist by the time requireView is called.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
}

/** Scrolls the Discover list in [activity] to its group chat card and waits until the card shows its group. */
fun showTheGroupChatCard(activity: FragmentActivity): GroupChatComponentGroup {
    val pages = showTheDiscoverList(activity)
    turnMainLooperUntil { pages.childCount > 0 }
    // The group card stands after the feed's first characters.
    val position = (pages.adapter as ContentAdapter).items.indexOfFirst { it.name == "carousel_group_chat" }
    pages.scrollToPosition(position)
    // Scrolling only requests a layout; the holder appears once the looper has run it.
    turnMainLooperUntil { pages.findViewHolderForAdapterPosition(position) != null }
    val card = (pages.findViewHolderForAdapterPosition(position) as ComponentViewHolder).template as GroupChatComponentGroup
    // Returns only when the card's state reports status 2; otherwise turnMainLooperUntil fails
    // after its default 20 s.
    turnMainLooperUntil { card.currentState().status == 2 }
    return card
}

/*
 * RecyclerView adapter that shows one view per tab, each built by the creator from its TabInfo.
 * Because every position has its own view type, onCreateViewHolder receives the position as
 * viewType and looks the tab up by it, so views are not shared between tabs. setTabs replaces the
 * list and redraws everything.
 */
package app.tabs

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tab.TabInfo

class TabRecyclerAdapter(tabs: List<TabInfo>?,
                         val creator: DcsTtsTask) :
    RecyclerView.Adapter<TabViewHolder>(), TabListSource {
    val tabs = mutableListOf<TabInfo>()

    init {
        tabs?.let {
            this.tabs += it
        }
    }

    override fun setTabs(tabs: List<TabInfo>) {
        this.tabs.clear()
        this.tabs += tabs
        notifyDataSetChanged()
    }

    override fun getItemCount() = tabs.size

    // Each tab gets its own view type so onCreateViewHolder can build that tab's view
    override fun getItemViewType(position: Int) = if (position >= tabs.size) 0 else position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        // viewType is the position from getItemViewType, so a type outside the list gives the
        // creator a null tab.
        val tab = if (viewType < tabs.size) tabs[viewType] else null
        val view = creator.create(tab)
        return TabViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: TabViewHolder, position: Int) {
    }
}

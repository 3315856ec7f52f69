/*
 * Collects an adapter and an optional anchor, and build then creates a CommonMenuView from them.
 * Each build call makes a fresh menu from the current settings.
 */
package popupmenu

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import menuanchor.MenuAnchor

/**
 * Builds the app's popup menu: its rows and the view it points at (the menu opens below the view
 * when there is room, else above, with an arrow towards it).
 */
class PopupMenuBuilder(private val context: Context) {

    private var adapter: RecyclerView.Adapter<*>? = null
    private var anchor: MenuAnchor? = null

    /**
     * Both setters return the builder, so calls can be chained.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>): PopupMenuBuilder = apply { this.adapter = adapter }

    fun setAnchor(anchor: MenuAnchor): PopupMenuBuilder = apply { this.anchor = anchor }

    fun build(): CommonMenuView = CommonMenuView(context).apply {
        menuAdapter = adapter
        // Without an anchor, the menu gets no target view and no arrow. The adapter stays null
        // when setAdapter was never called.
        anchor?.let {
            setContentShowArrow(true)
            setContentTargetView(it.view)
        }
    }
}

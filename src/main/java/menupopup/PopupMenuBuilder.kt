package menupopup

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import menuanchor.MenuAnchor

/**
 * Builds the app's popup menu (a [CommonMenuView]) with its items and the view it points at.
 */
class PopupMenuBuilder(private val context: Context) {
    private var adapter: RecyclerView.Adapter<*>? = null
    private var anchor: MenuAnchor? = null

    fun setAdapter(adapter: RecyclerView.Adapter<*>): PopupMenuBuilder = apply { this.adapter = adapter }

    fun setAnchor(anchor: MenuAnchor): PopupMenuBuilder = apply { this.anchor = anchor }

    fun build(): CommonMenuView = CommonMenuView(context).apply {
        menuAdapter = adapter
        setContentShowArrow(true)
        anchor?.let { setContentTargetView(it.view) }
    }
}

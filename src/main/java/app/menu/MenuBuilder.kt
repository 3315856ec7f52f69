/*
 * Gathers settings through chainable setters and applies them to a new CommonMenuView2 on each
 * build call. Each setter overwrites its field and returns the builder, so the last value wins,
 * and unset fields reach the menu as null.
 */
package app.menu

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.widget.dialog.menu.CommonMenuView2
import anim.AdoreAnimator

class MenuBuilder(private val context: Context) {

    private var adapter: RecyclerView.Adapter<*>? = null
    private var contentAreaPosition: Pair<Int, Int>? = null
    private var animator: AdoreAnimator? = null
    private var from: String? = null

    fun build(): CommonMenuView2 {
        val menu = CommonMenuView2(context)
        menu.setFrom(from)
        menu.setOnScrollListener()
        menu.setMenuAdapter(adapter)
        // The content position is passed only if it was set; unlike the other fields, it is
        // skipped rather than sent as null.
        contentAreaPosition?.let {
            menu.setContentAreaPosition(it.first, it.second)
        }
        menu.setAnimator(animator)
        return menu
    }

    fun setAnimator(animator: AdoreAnimator): MenuBuilder {
        this.animator = animator
        return this
    }

    fun setFrom(from: String): MenuBuilder {
        this.from = from
        return this
    }

    fun setContentAreaPosition(x: Int, y: Int): MenuBuilder {
        this.contentAreaPosition = Pair(x, y)
        return this
    }

    fun setMenuAdapter(adapter: RecyclerView.Adapter<*>): MenuBuilder {
        this.adapter = adapter
        return this
    }
}

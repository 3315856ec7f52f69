/*
 * Stateless factory that turns a Context into a fresh SearchDividerView, with the companion
 * instance reachable from Java as a static field.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.divider.SearchDividerView

class DividerViewFactory :
    (Context) -> SearchDividerView {
    companion object {
        @JvmField
        val instance = DividerViewFactory()
    }

    override fun invoke(context: Context): SearchDividerView {
        return SearchDividerView(context)
    }
}

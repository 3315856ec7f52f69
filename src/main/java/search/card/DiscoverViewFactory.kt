/*
 * Produces a new SearchDiscoverView per call from the given Context, and one stateless instance is
 * shared.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.discover.SearchDiscoverView

class DiscoverViewFactory :
    (Context) -> SearchDiscoverView {
    companion object {
        @JvmField
        val instance = DiscoverViewFactory()
    }

    override fun invoke(context: Context): SearchDiscoverView {
        return SearchDiscoverView(context)
    }
}

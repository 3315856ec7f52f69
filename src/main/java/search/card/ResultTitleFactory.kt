/*
 * Returns a new SearchResultTitle for each call with a Context, through a reusable, stateless
 * function object.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.title.SearchResultTitle

class ResultTitleFactory :
    (Context) -> SearchResultTitle {
    companion object {
        @JvmField
        val instance = ResultTitleFactory()
    }

    override fun invoke(context: Context): SearchResultTitle {
        return SearchResultTitle(context)
    }
}

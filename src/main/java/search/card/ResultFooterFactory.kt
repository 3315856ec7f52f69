/*
 * Function object that creates SearchResultFooter views and holds no state, so its single instance
 * can be reused.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.footer.SearchResultFooter

class ResultFooterFactory :
    (Context) -> SearchResultFooter {
    companion object {
        @JvmField
        val instance = ResultFooterFactory()
    }

    override fun invoke(context: Context): SearchResultFooter {
        return SearchResultFooter(context)
    }
}

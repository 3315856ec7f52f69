/*
 * Function object that turns a Context into a new SearchBlank, shared through one static instance.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.blank.SearchBlank

class BlankViewFactory : (Context) -> SearchBlank {
    companion object {
        @JvmField
        val instance = BlankViewFactory()
    }

    override fun invoke(context: Context): SearchBlank {
        return SearchBlank(context)
    }
}

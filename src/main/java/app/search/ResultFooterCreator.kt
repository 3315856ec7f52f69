/*
 * Builds a SearchResultFooter from a Context on every invocation; the creator itself keeps no
 * state.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.footer.SearchResultFooter

class ResultFooterCreator : (Context)-> SearchResultFooter {
    override fun invoke(context: Context): SearchResultFooter {
        return SearchResultFooter(context)
    }

    companion object {
        val instance = ResultFooterCreator()
    }
}

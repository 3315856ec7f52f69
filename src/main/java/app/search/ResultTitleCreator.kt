/*
 * Factory function for SearchResultTitle views: invoke with a Context to get a newly constructed
 * title.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.title.SearchResultTitle

class ResultTitleCreator : (Context)-> SearchResultTitle {
    override fun invoke(context: Context): SearchResultTitle {
        return SearchResultTitle(context)
    }

    companion object {
        val instance = ResultTitleCreator()
    }
}

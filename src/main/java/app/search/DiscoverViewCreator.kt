/*
 * Creates a new SearchDiscoverView for each Context passed in, exposed through one shared creator
 * instance.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.discover.SearchDiscoverView

class DiscoverViewCreator : (Context)-> SearchDiscoverView {
    override fun invoke(context: Context): SearchDiscoverView {
        return SearchDiscoverView(context)
    }

    companion object {
        val instance = DiscoverViewCreator()
    }
}

/*
 * Supplies a function object that builds a new SearchBlank view from a Context on each call.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.blank.SearchBlank

class BlankViewCreator : (Context)-> SearchBlank{
    override fun invoke(context: Context): SearchBlank {
        return SearchBlank(context)
    }

    companion object {
        val instance = BlankViewCreator()
    }
}

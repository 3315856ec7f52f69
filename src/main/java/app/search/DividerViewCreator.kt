/*
 * Function object producing a separate SearchDividerView per call, built from the caller's
 * Context.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.divider.SearchDividerView

class DividerViewCreator : (Context)-> SearchDividerView {
    override fun invoke(context: Context): SearchDividerView {
        return SearchDividerView(context)
    }

    companion object {
        val instance = DividerViewCreator()
    }
}

/*
 * Builds a new SearchPromptView for each Context passed in, through one shared factory instance.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.prompt.SearchPromptView

class PromptViewFactory :
    (Context) -> SearchPromptView {
    companion object {
        @JvmField
        val instance = PromptViewFactory()
    }

    override fun invoke(context: Context): SearchPromptView {
        return SearchPromptView(context)
    }
}

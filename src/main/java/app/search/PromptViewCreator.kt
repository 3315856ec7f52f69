/*
 * Turns a Context into a new SearchPromptView; the companion holds a single reusable creator.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.prompt.SearchPromptView

class PromptViewCreator : (Context)-> SearchPromptView {
    override fun invoke(context: Context): SearchPromptView {
        return SearchPromptView(context)
    }

    companion object {
        val instance = PromptViewCreator()
    }
}

/*
 * A stateless factory function that builds a fresh SearchCharacterView for the Context it is
 * invoked with.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.character.SearchCharacterView

class CharacterViewCreator : (Context)-> SearchCharacterView {
    override fun invoke(context: Context): SearchCharacterView {
        return SearchCharacterView(context)
    }

    companion object {
        val instance = CharacterViewCreator()
    }
}

/*
 * Callable factory that builds a fresh SearchCharacterView from a Context each time it is invoked.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.character.SearchCharacterView

class CharacterViewFactory :
    (Context) -> SearchCharacterView {
    companion object {
        /**
         * Exposed to Java as a static field.
         */
        @JvmField
        val instance = CharacterViewFactory()
    }

    override fun invoke(context: Context): SearchCharacterView {
        return SearchCharacterView(context)
    }
}

/*
 * Maps a layout name to a new config model from the matching registry section, or null if none
 * matches.
 */
package app.chat.history

import model.ConfigModel

class LayoutResolver(private val presenter: CharacterListFragment) : (String) -> ConfigModel? {
    fun resolveLayout(layout: String): ConfigModel? {
        return presenter.sectionRegistry.findItem(layout)?.modelCreator?.invoke()
    }

    override fun invoke(layout: String): ConfigModel? {
        return this.resolveLayout(layout)
    }
}

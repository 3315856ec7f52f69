/*
 * Builds LastTimeParams whose layout lookup goes through the fragment's section registry.
 */
package app.chat.history

class LayoutProviderFactory(private val presenter: CharacterListFragment) : () -> LastTimeParams {
    override fun invoke(): LastTimeParams {
        return LastTimeParams(LayoutResolver(presenter))
    }
}

/*
 * Supplies the bubble repository by delegating each call to the fragment's createLoader.
 */
package app.chat.history

class ViewModelFactory(private val presenter: CharacterListFragment) :
    Function0<BubbleRepository> {

    override fun invoke(): BubbleRepository {
        return presenter.createLoader()
    }
}

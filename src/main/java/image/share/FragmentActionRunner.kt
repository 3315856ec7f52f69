/*
 * Wraps the fragment's image refresh as a no-argument function value.
 */
package image.share

class FragmentActionRunner(
    private val fragment: ShareImageFragment
) : () -> Unit {
    override fun invoke() { runAction() }
    fun runAction() = fragment.refreshImage()
}

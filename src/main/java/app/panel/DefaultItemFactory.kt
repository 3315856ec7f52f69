/*
 * Creates a new EmptyItem on each call, acting as a no-argument factory.
 */
package app.panel

object DefaultItemFactory : () -> EmptyItem {
    override fun invoke(): EmptyItem {
        return EmptyItem()
    }
}

/*
 * Builds a paging state that invokes the factory registered for a layout, or yields null when none
 * exists.
 */
package app.chat.home

class LayoutProvider(
    private val host: ChatFragment
) : () -> GroupPagingState {
    override fun invoke(): GroupPagingState {
        return GroupPagingState { layout ->
            host.adapterRegistry.find(layout)?.factory?.invoke()
        }
    }
}

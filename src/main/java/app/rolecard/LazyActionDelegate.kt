package app.rolecard

/**
 * Adapts the initializer to a function type; each invoke runs it again.
 */
internal class LazyActionDelegate(
    private val lazyInitializer: () -> Any?
) : () -> Any? {
    override fun invoke(): Any? = lazyInitializer()
}

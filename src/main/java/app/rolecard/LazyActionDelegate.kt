/*
 * Callable that runs the stored initializer on each call and returns its result.
 */
package app.rolecard

internal class LazyActionDelegate<T>(
    private val lazyInitializer: () -> T
) : () -> T {
    override fun invoke(): T = lazyInitializer()
}

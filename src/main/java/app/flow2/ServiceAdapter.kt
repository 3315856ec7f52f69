/*
 * Wraps a plain function as a function object that forwards each call unchanged.
 */
package app.flow2

internal class ServiceAdapter(private val delegate: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return delegate(value)
    }
}

/*
 * Subclasses implement createInstance to return the service object, typed as Any.
 */
package provider

/** Makes the instance of a service when the service locator is first asked for it. */
abstract class InstanceProvider {
    abstract fun createInstance(): Any
}

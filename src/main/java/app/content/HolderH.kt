/*
 * Defines a memberless singleton BaseHolder subtype; every reference is the same instance.
 */
package app.content

object HolderH : BaseHolder()

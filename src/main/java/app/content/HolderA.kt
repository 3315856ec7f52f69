/*
 * Defines a stateless singleton BaseHolder subtype; its one instance is matched by identity.
 */
package app.content

object HolderA : BaseHolder()

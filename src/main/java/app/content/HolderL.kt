/*
 * Defines a stateless singleton BaseHolder subtype, one of the fixed cases a `when` can enumerate.
 */
package app.content

object HolderL : BaseHolder()

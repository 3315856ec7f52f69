/*
 * Defines a stateless singleton BaseHolder case that a `when` branch can match directly.
 */
package app.content

object HolderD : BaseHolder()

/*
 * Defines a stateless singleton BaseHolder subtype with no fields or behavior.
 */
package app.content

object HolderB : BaseHolder()

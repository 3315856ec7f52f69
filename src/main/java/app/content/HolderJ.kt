/*
 * Defines a stateless singleton BaseHolder subtype that works as one branch of the sealed
 * hierarchy.
 */
package app.content

object HolderJ : BaseHolder()

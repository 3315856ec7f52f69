/*
 * Defines a memberless singleton BaseHolder case, compared by identity since only one instance
 * exists.
 */
package app.content

object HolderC : BaseHolder()

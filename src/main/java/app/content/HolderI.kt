/*
 * Defines a singleton BaseHolder case holding no state, so it needs no constructor arguments.
 */
package app.content

object HolderI : BaseHolder()

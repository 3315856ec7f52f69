/*
 * Defines a singleton BaseHolder subtype carrying no data, usable as a fixed marker value.
 */
package app.content

object HolderE : BaseHolder()

/*
 * Defines a singleton BaseHolder case with no data, identical wherever it is referenced.
 */
package app.content

object HolderK : BaseHolder()

/*
 * Defines a stateless singleton BaseHolder case, matched with `is` or `==` equally.
 */
package app.content

object HolderG : BaseHolder()

/*
 * Adds ItemJuliet, a stateless singleton ChatEvent subtype.
 */
package app.items

object ItemJuliet : ChatEvent()

/*
 * Adds ItemKilo, a ChatEvent that exists as exactly one object.
 */
package app.items

object ItemKilo : ChatEvent()

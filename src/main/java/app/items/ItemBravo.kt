/*
 * Adds ItemBravo, a stateless singleton ChatEvent matched by identity.
 */
package app.items

object ItemBravo : ChatEvent()

/*
 * Adds ItemFoxtrot, a stateless ChatEvent object matched by identity in when.
 */
package app.items

object ItemFoxtrot : ChatEvent()

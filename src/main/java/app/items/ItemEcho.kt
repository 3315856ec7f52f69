/*
 * Adds ItemEcho, a singleton ChatEvent; every reference is the same instance.
 */
package app.items

object ItemEcho : ChatEvent()

/*
 * Adds ItemDelta, a field-less ChatEvent that exists as one object.
 */
package app.items

object ItemDelta : ChatEvent()

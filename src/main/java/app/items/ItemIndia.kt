/*
 * Adds ItemIndia, a field-less ChatEvent; equality is plain object identity.
 */
package app.items

object ItemIndia : ChatEvent()

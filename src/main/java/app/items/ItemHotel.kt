/*
 * Adds ItemHotel, a singleton ChatEvent with no properties to compare.
 */
package app.items

object ItemHotel : ChatEvent()

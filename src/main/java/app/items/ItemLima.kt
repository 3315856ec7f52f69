/*
 * Adds ItemLima, a stateless singleton ChatEvent with no data.
 */
package app.items

object ItemLima : ChatEvent()

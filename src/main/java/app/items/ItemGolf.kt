/*
 * Adds ItemGolf, one shared ChatEvent instance that carries no data.
 */
package app.items

object ItemGolf : ChatEvent()

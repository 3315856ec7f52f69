/*
 * Adds ItemCharlie, a single shared ChatEvent instance with no fields.
 */
package app.items

object ItemCharlie : ChatEvent()

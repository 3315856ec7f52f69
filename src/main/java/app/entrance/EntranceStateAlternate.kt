/*
 * A stateless singleton case of the sealed EntranceStateBase hierarchy.
 */
package app.entrance

object EntranceStateAlternate: EntranceStateBase()

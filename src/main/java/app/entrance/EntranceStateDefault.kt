/*
 * A second stateless singleton case of EntranceStateBase, carrying no data.
 */
package app.entrance

object EntranceStateDefault : EntranceStateBase()

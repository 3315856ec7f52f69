/*
 * Single shared instance used as the default BaseState.
 */
package state

object DefaultState : BaseState()

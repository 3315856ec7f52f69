/*
 * Stateless BaseState singleton; code can only tell it apart by its type.
 */
package app.state2

object ErrorState : BaseState() {
}

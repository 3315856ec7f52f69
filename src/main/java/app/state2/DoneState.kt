/*
 * Data-free singleton in the sealed BaseState hierarchy; it compares by identity.
 */
package app.state2

object DoneState : BaseState() {
}

/*
 * Data-free BaseState object; every reference points to the same instance.
 */
package app.state2

object LoadingState : BaseState() {
}

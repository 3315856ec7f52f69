/*
 * Singleton BaseState case carrying no payload, unlike the data-bearing InitState.
 */
package app.state2

object ReadyState : BaseState() {
}

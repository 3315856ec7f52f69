/*
 * Member-less singleton subclass of BaseState, with one instance for the whole process.
 */
package app.state2

object IdleState : BaseState() {
}

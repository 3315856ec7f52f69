/*
 * Single shared BaseState instance with no fields, so a when check matches it by identity.
 */
package app.state2

object EmptyState : BaseState() {
}

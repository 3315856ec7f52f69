/*
 * Because the interface is sealed, a when over the two objects is exhaustive without an else
 * branch.
 */
package navigation.state

/** The top bar's left button: back ([BackNavState]) or close ([CloseNavState]). */
sealed interface NavIconState

object BackNavState : NavIconState

object CloseNavState : NavIconState

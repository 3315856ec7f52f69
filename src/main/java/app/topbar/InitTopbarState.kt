/*
 * A top bar state that carries only a title, with a shortened toString.
 */
package app.topbar

data class InitTopbarState(
        val title: String
) : TopbarState() {
    override fun toString(): String = "Init(title=$title)"
}

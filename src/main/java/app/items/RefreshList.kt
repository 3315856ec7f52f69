/*
 * Defines RefreshList, the only ChatEvent here that carries a value.
 */
package app.items

/**
 * Because refresh defaults to true, RefreshList() equals RefreshList(true).
 */
data class RefreshList(
    val refresh : Boolean = true
) : ChatEvent() {
    /**
     * This prints as List(refresh=true) rather than the generated RefreshList(refresh=true).
     */
    override fun toString(): String = "List(refresh=$refresh)"
}

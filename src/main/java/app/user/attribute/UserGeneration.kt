/*
 * Generation choice for the dialog state. It is null while nothing is selected.
 */
package app.user.attribute

data class UserGeneration(val generation: String?) : InstrumentedBase() {

    companion object
}

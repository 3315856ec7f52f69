/*
 * Immutable holder of a nullable generation string; withGeneration returns a changed copy.
 */
package app.user

data class UserGeneration(val generation: String?) {

    fun withGeneration(value: String?): UserGeneration = copy(generation = value)

    companion object {}
}

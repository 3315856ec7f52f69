/*
 * Immutable gender value; withValue returns a changed copy rather than mutating.
 */
package app.user

/**
 * The gender picked on the onboarding screen: code 1 female, 2 male.
 */
data class Gender(val code: Int) {

    fun withValue(value: Int): Gender = copy(code = value)
}

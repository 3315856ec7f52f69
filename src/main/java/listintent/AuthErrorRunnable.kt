package listintent

/**
 * The state of a list's load-more footer: [state] 1 while the next page loads (the footer shows),
 * any other value hides it.
 */
data class AuthErrorRunnable(val state: Int = 0)

/*
 * A single Boolean query, canGoBack, answered by each implementing page.
 */
package page

/**
 * A home page that has back steps of its own before the main page may exit.
 */
interface IBackPress {
    fun canGoBack(): Boolean
}

/*
 * The host implements hideCloseButton; the page's call returns nothing.
 */
package pagecallback

/**
 * What a hybrid page's host does for its page: the page asks to hide the top bar's close button.
 */
interface PageCallbacks {
    fun hideCloseButton()
}

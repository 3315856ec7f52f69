/*
 * Function passed to lazy; each invoke asks BrowserContainerFactory for a container built with the
 * panel's context.
 */
package app.companion.ui

import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory

internal class PresenterInitializer(
    private val forgetPasswordPanel: ForgetPasswordPanel
) : () -> BrowserContainer {
    override fun invoke(): BrowserContainer {
        return BrowserContainerFactory.create(forgetPasswordPanel.context)
    }
}

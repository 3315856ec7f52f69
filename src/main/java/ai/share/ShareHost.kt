/*
 * Declares the read-only values a share host exposes: user container, share URL, title and bot id.
 */
package ai.share

import browser.container.BrowserContainer

interface ShareHost {
    val userInfo: BrowserContainer
    val shareUrl: String?
    val title: String?
    val botId: String?
}

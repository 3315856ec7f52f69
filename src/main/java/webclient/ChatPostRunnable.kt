package webclient

import browser.container.BrowserContainer
import com.baidu.browser.sailor.BdSailorWebChromeClientExt

/**
 * The group chat page's extension of the host kernel's chrome client, for the container it serves
 * ([host]). The host kernel's extension declares no callbacks here, so it adds none.
 */
class ChatPostRunnable(val host: BrowserContainer) : BdSailorWebChromeClientExt()

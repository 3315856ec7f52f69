package wrapper

import android.content.Context
import android.os.Bundle
import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory
import browser.container.BrowserEventListener
import browser.container.ContainerService
import com.baidu.pyramid.runtime.service.ServiceManager
import loading.LoadingPage

/**
 * A page's web container (the coin task page's, the text chat background page's): the one the host's
 * container service builds for it.
 */
class CoinWrapper(
    context: Context,
    args: Bundle,
    loadingPage: LoadingPage,
    listener: BrowserEventListener
) : BrowserContainer by ServiceManager.getService<BrowserContainerFactory>(ContainerService.containerReference)
    .createBrowserContainer(context, args, loadingPage, listener)

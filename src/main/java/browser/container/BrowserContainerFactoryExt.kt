@file:JvmName("BrowserContainerFactoryExt")

package browser.container

import android.content.Context
import android.os.Bundle
import loading.LoadingPage

/** The detail page's name: a container with the page's [args], whose events go to [callback]. */
fun BrowserContainerFactory.create(
    context: Context,
    args: Bundle?,
    loadingPage: LoadingPage? = null,
    callback: BrowserEventListener? = null,
): BrowserContainer = createBrowserContainer(context, args, loadingPage, callback)

/*
 * Stand-in for the host's browser container service (com.baidu.searchbox.ng.browser): builds the page
 * containers the app asks for. The host application registers it under the app's container service
 * reference when it starts.
 */
package com.baidu.searchbox.ng.browser

import android.content.Context
import android.os.Bundle
import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory
import browser.container.BrowserEventListener
import loading.LoadingPage

class NgBrowserContainerFactory : BrowserContainerFactory {

    override fun createBrowserContainer(
        context: Context,
        args: Bundle?,
        loadingPage: LoadingPage?,
        callbacks: BrowserEventListener?,
    ): BrowserContainer = NgBrowserContainer(context, args, loadingPage, callbacks)

    /** The community pages' container; [extraConfig] runs once the container is built. */
    override fun createBrowserContainerForCommunity(
        context: Context,
        args: Bundle?,
        loadingPage: LoadingPage?,
        callbacks: BrowserEventListener?,
        extraConfig: (() -> Unit)?,
    ): BrowserContainer = NgBrowserContainer(context, args, loadingPage, callbacks).also { extraConfig?.invoke() }
}

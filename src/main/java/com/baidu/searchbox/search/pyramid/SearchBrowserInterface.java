/*
 * Declares a service, found through the reference below, that switches a container's WebView pause
 * option on or off.
 */
package com.baidu.searchbox.search.pyramid;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface SearchBrowserInterface {
    public static final ServiceReference SERVICE_REFERENCE = new ServiceReference("search", "lib_browser_interface");

    void setContainerUseWebViewPauseOpt(boolean useOpt);
}

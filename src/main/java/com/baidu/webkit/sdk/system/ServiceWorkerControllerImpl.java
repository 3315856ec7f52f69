/*
 * Bridges the platform's process-wide service worker controller to the SDK types: settings are
 * fetched from the platform singleton and wrapped, and a client set here is reached through a
 * platform client that forwards request interception to it.
 */
package com.baidu.webkit.sdk.system;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.baidu.webkit.sdk.ServiceWorkerClient;
import com.baidu.webkit.sdk.ServiceWorkerController;
import com.baidu.webkit.sdk.ServiceWorkerWebSettings;

public class ServiceWorkerControllerImpl extends ServiceWorkerController {

	public ServiceWorkerClient mClient;

	@Override
	public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
		// Builds a new wrapper on every call, while changes made through it go to the platform
		// singleton's settings.
		return ServiceWorkerWebSettingsImpl
				.from(android.webkit.ServiceWorkerController.getInstance().getServiceWorkerWebSettings());
	}

	@Override
	public void setServiceWorkerClient(ServiceWorkerClient serviceWorkerClient) {
		mClient = serviceWorkerClient;

		// The anonymous client reads mClient when each request arrives, so a later call or a null
		// client changes interception; with null it returns null and the request is not
		// intercepted.
		android.webkit.ServiceWorkerController.getInstance()
				.setServiceWorkerClient(new android.webkit.ServiceWorkerClient() {

					@Override
					public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
						if (mClient != null) {
							return mClient.shouldInterceptRequest(request);
						} else {
							return null;
						}
					}
				});
	}

}

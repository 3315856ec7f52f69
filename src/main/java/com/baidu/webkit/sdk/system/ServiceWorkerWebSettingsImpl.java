/*
 * Presents the platform's service worker settings through the SDK's ServiceWorkerWebSettings; each
 * getter and setter forwards to the wrapped platform object, and when none is held the getters
 * return defaults and the setters do nothing.
 */
package com.baidu.webkit.sdk.system;

import com.baidu.webkit.sdk.ServiceWorkerWebSettings;

public class ServiceWorkerWebSettingsImpl extends ServiceWorkerWebSettings {

	public android.webkit.ServiceWorkerWebSettings mSettings;

	private ServiceWorkerWebSettingsImpl(android.webkit.ServiceWorkerWebSettings settings) {
		mSettings = settings;
	}

	/**
	 * Accepts null and still returns a wrapper, leaving the per-method null checks to decide each
	 * result.
	 */
	public static ServiceWorkerWebSettingsImpl from(android.webkit.ServiceWorkerWebSettings settings) {
		return new ServiceWorkerWebSettingsImpl(settings);
	}

	@Override
	public boolean getAllowContentAccess() {
		if (mSettings != null) {
			return mSettings.getAllowContentAccess();
		} else {
			return false;
		}
	}

	@Override
	public boolean getAllowFileAccess() {
		if (mSettings != null) {
			return mSettings.getAllowFileAccess();
		} else {
			return false;
		}
	}

	@Override
	public boolean getBlockNetworkLoads() {
		if (mSettings != null) {
			return mSettings.getBlockNetworkLoads();
		} else {
			return false;
		}
	}

	@Override
	public int getCacheMode() {
		if (mSettings != null) {
			return mSettings.getCacheMode();
		} else {
			// -1 is the platform's LOAD_DEFAULT cache mode.
			return -1;
		}
	}

	@Override
	public void setAllowContentAccess(boolean allow) {
		// With no platform settings held the change is dropped, so a later getter returns its
		// default, not the value passed here.
		if (mSettings != null) {
			mSettings.setAllowContentAccess(allow);
		}
	}

	@Override
	public void setAllowFileAccess(boolean allow) {
		if (mSettings != null) {
			mSettings.setAllowFileAccess(allow);
		}
	}

	@Override
	public void setBlockNetworkLoads(boolean flag) {
		if (mSettings != null) {
			mSettings.setBlockNetworkLoads(flag);
		}
	}

	@Override
	public void setCacheMode(int mode) {
		if (mSettings != null) {
			mSettings.setCacheMode(mode);
		}
	}

}

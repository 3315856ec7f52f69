/*
 * Returns a new Bundle on each call holding three fixed web view options, so callers can change it
 * without affecting others.
 */
package app.webview;

import android.os.Bundle;

public final class WebBundleFactory {

	public static final Bundle createDefaultBundle() {
		Bundle bundle;
		bundle = new Bundle();
		bundle.putBoolean("h5HandleHideLoading", true);
		bundle.putInt("timeout", 30);
		bundle.putString("zoomswitch", "1");
		return bundle;
	}
}

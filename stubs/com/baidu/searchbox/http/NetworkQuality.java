/*
 * Stand-in for the host network library's quality estimate (com.baidu.searchbox.http): the host
 * measures its requests; here the system's estimate of the active network's bandwidth is used.
 */
package com.baidu.searchbox.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import appcontext.AppContextHolder;

public final class NetworkQuality {
    /** Below this downstream bandwidth (kbit/s) the network counts as weak. */
    private static final int WEAK_KBPS = 150;

    private NetworkQuality() {
    }

    /** Whether the active network is weak: none, or slower than [WEAK_KBPS]. */
    public static boolean isWeakNet() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : manager.getNetworkCapabilities(network);
        if (caps == null) {
            return true;
        }
        int kbps = caps.getLinkDownstreamBandwidthKbps();
        return kbps > 0 && kbps < WEAK_KBPS;
    }
}

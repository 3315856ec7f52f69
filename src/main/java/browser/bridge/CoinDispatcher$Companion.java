/*
 * Holds no state; its constructor ignores the marker it is given.
 */
package browser.bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * CoinDispatcher's companion object; it holds nothing.
 */
public final class CoinDispatcher$Companion {

    public CoinDispatcher$Companion(DefaultConstructorMarker marker) {
    }
}

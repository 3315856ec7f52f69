/*
 * Exposes a BannerItem as a Handler, kept in a public, reassignable field.
 */
package app.chat.duplex;

import app.duplex.BannerItem;
import app.handler.Handler;

public class DelegatingHandler implements Handler {

    public BannerItem delegate;

    public DelegatingHandler(BannerItem delegate) {
        this.delegate = delegate;
    }

}

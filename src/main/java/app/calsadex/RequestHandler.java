/*
 * Declares a boolean test on a request and a handler that answers through ResultCallback.
 */
package app.calsadex;

public interface RequestHandler {
    boolean canHandle(Request2 request);

    void handle(Request2 request, ResultCallback callback);
}

/*
 * Mutable holder for a player failure: a numeric code and message, the causing exception, and the
 * URL, title, source and extra strings around it.
 */
package app.player;

public class PlayerError {
    public int code;
    public String message;
    public Exception cause;
    public String url;
    public String title;
    public String source;
    public String extra;

    public PlayerError(
            int code, String message, Exception cause, String url, String title,
            String source, String extra) {
        this.code = code;
        this.message = message;
        this.cause = cause;
        this.url = url;
        this.title = title;
        this.source = source;
        this.extra = extra;
    }
}

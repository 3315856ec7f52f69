/*
 * Token built once at class load from the current millisecond time plus a fixed suffix.
 */
package app.tts;

public final class SessionToken {

    public static final String token = System.currentTimeMillis() + "$$$";

}

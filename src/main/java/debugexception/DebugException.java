/*
 * RuntimeException whose message always carries a fixed debug-only prefix, in both the
 * message-only and the message-with-cause constructors.
 */
package debugexception;

public class DebugException extends RuntimeException {

    public DebugException(String message) {
        super("ONLY DEBUG MODE CAN SEE THIS EXCEPTION: " + message);
    }

    public DebugException(String message, Throwable cause) {
        super("ONLY DEBUG MODE CAN SEE THIS EXCEPTION: " + message, cause);
    }
}

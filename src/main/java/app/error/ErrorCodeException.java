/*
 * Unchecked exception that holds an int code and a message; super gets no message, so getMessage()
 * returns null.
 */
package app.error;

public class ErrorCodeException extends RuntimeException {
    public int errorCode;
    public String message;

    public ErrorCodeException(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}

/*
 * Reports whether a share call succeeded, together with an error code string.
 */
package app.auth;

public interface AuthCallback {
   void onResult(boolean success, String errorCode);
}

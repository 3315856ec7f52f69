package app.auth;

import android.content.Context;

/**
 * Every request takes a context, a string argument, parameters and a callback. Results arrive
 * through AuthCallback.onResult rather than a return value.
 */
public interface AuthService {
   void requestLogin(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);

   void requestLogout(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);

   void requestAuth(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);

   void requestAuthFor(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);

   void requestPay(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);

   void requestShare(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);

   void requestBind(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);

   void requestRefresh(Context context, String str, AuthParams authParams, AuthCallback appAuthListener);
}

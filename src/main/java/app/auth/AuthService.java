package app.auth;

import android.content.Context;

/**
 * The messenger share service of the share panel (SharePanelController): each share takes a context,
 * the share's source, what is shared and a callback. Results arrive through AuthCallback.onResult
 * rather than a return value.
 */
public interface AuthService {
   void shareWebToFriend(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);

   void shareTargetToFriend(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);

   void shareImageToFriend(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);

   void shareTextToFriend(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);

   void shareWebToMoments(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);

   void shareMediaToMoments(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);

   void saveImage(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);

   void copyLink(Context context, String source, AuthParams authParams, AuthCallback appAuthListener);
}

/*
 * Forwards every scroll change of a View to the captured CharacterProfileActivity through
 * dispatchScrollChanged. The view and the new and previous x/y scroll offsets are passed
 * unchanged.
 */
package app.companion.profile;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity;

public final class ProfileScrollListener implements View.OnScrollChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @java.lang.Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Interceptable interceptable = $ic;
        // The four int offsets are boxed into an Object array for the interceptor's generic
        // invokeCommon. A null return from it, or a missing interceptor, lets the forwarding run.
        if (interceptable == null
                || interceptable.invokeCommon(1048576, this, new Object[]{view, scrollX, scrollY, oldScrollX, oldScrollY}) == null) {
            CharacterProfileActivity.dispatchScrollChanged(activity, view, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public final CharacterProfileActivity activity;

    public ProfileScrollListener(CharacterProfileActivity activity) {
        this.activity = activity;
    }
}

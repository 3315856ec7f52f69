/*
 * Captures one CharacterProfileActivity and one CompanionProfile at construction, so that a View
 * click is routed to the activity's static dispatchProfileLinkClick with both objects plus the
 * clicked view.
 */
package app.companion.profile;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity;

public final class ProfileBindClickListener implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @java.lang.Override
    public final void onClick(View view) {
        Interceptable interceptable = $ic;
        // Forwarding runs when no interceptor is installed or when the interceptor returns null. A
        // non-null result means the click was already handled there.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            CharacterProfileActivity.dispatchProfileLinkClick(activity, item, view);
        }
    }

    public final CompanionProfile item;
    public final CharacterProfileActivity activity;

    public ProfileBindClickListener(CharacterProfileActivity activity, CompanionProfile item) {
        this.activity = activity;
        this.item = item;
    }
}

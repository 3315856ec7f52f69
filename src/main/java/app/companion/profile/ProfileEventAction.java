/*
 * Event-bus Action that hands each delivered event to the captured CharacterProfileActivity
 * through its static dispatchLoginEvent.
 */
package app.companion.profile;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity;

import profileevent.ProfileEvent;

public final class ProfileEventAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @java.lang.Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        // The Object payload is cast to ProfileEvent before dispatch, so a non-null payload of any
        // other type throws ClassCastException here. A non-null interceptor result skips both the
        // cast and the dispatch.
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            CharacterProfileActivity.dispatchLoginEvent(activity, (ProfileEvent) event);
        }
    }

    public final CharacterProfileActivity activity;

    public ProfileEventAction(CharacterProfileActivity activity) {
        this.activity = activity;
    }
}

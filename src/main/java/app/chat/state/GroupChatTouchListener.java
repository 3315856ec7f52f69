/*
 * Touch listener that hands each touch event on a view to the group chat component's handleTouch
 * and returns its result, unless a Titan patch supplies the answer.
 */
package app.chat.state;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup;

public final class GroupChatTouchListener implements View.OnTouchListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final GroupChatComponentGroup component;

    public GroupChatTouchListener(GroupChatComponentGroup component) {
        this.component = component;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // Titan hotfix hook: a patch may replace this method's result
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048576, this, v, e);
            if (result != null) {
                // The patch's booleanValue is returned as is. As with any OnTouchListener, true
                // tells Android the event was consumed, and false lets it reach the view's own
                // handling.
                return result.booleanValue;
            }
        }
        return GroupChatComponentGroup.handleTouch(component, v, e);
    }
}

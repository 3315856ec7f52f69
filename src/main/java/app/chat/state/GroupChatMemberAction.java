/*
 * Event-bus action that forwards each received event to the group chat component's transparent
 * loading screen setup, unless a Titan patch handles it first.
 */
package app.chat.state;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup;
import discovery.DiscoveryEnterEvent;

public final class GroupChatMemberAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final GroupChatComponentGroup component;

    public GroupChatMemberAction(GroupChatComponentGroup component) {
        this.component = component;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // The cast requires every event delivered here to be a DiscoveryEnterEvent; any other
            // type throws ClassCastException before the component is reached.
            GroupChatComponentGroup.prepareTransparentLoadingScreen(component, (DiscoveryEnterEvent) event);
        }
    }
}

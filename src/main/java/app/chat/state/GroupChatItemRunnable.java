/*
 * Runnable that, when run, shows the welcome container of the given group chat component for the
 * stored Tts item, unless a Titan patch intercepts the call.
 */
package app.chat.state;

import app.character.Tts;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup;

public final class GroupChatItemRunnable implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final Tts item;
    public final GroupChatComponentGroup component;

    public GroupChatItemRunnable(GroupChatComponentGroup component, Tts item) {
        this.component = component;
        this.item = item;
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the patch took over, so the original display call
        // is skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            GroupChatComponentGroup.displayWelcomeContainer(component, this.item);
        }
    }
}

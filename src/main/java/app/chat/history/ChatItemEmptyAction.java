/*
 * Event-bus Action that passes each ChatItemEmptyVisibilityEvent it receives, together with the
 * view it was built with, to ChatItemEmptyView.handleVisibilityEvent.
 */
package app.chat.history;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.chat.ChatItemEmptyView;

public final class ChatItemEmptyAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ChatItemEmptyView view;

    public ChatItemEmptyAction(ChatItemEmptyView view) {
        this.view = view;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        // The default forwarding runs when no interceptor is installed or it returns null; the
        // cast requires that only ChatItemEmptyVisibilityEvent objects reach this action.
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            ChatItemEmptyView.handleVisibilityEvent(this.view, (ChatItemEmptyVisibilityEvent) event);
            return;
        }
    }
}

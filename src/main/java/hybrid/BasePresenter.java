/*
 * Routes the web page's named actions to registered handlers. bindModel stores the sink and then
 * calls onLoad, where subclasses register their handlers and can already use getChatSink.
 */
package hybrid;

import java.util.HashMap;
import java.util.Map;

import chat.ChatSink;
import chat.MessageListener;

/**
 * The native side of a web page's bridge: the page's actions are registered by name when the
 * presenter loads, which it does when its page binds its sink; {@link #dispatch} hands an action
 * from the page to the handler registered for it.
 */
public class BasePresenter {

    private final Map<String, MessageListener> handlers = new HashMap<>();

    private ChatSink chatSink;

    public void bindModel(ChatSink chatSink) {
        this.chatSink = chatSink;
        // The sink is set first so that onLoad sees it. Binding again runs onLoad again, and its
        // registrations replace the earlier ones under the same names.
        onLoad();
    }

    public ChatSink getChatSink() {
        return chatSink;
    }

    public void onLoad() {
    }

    /**
     * A later registration under the same action replaces the earlier one.
     */
    public void registerHandler(String action, MessageListener listener) {
        handlers.put(action, listener);
    }

    /**
     * Returns false when no handler is registered for the action.
     */
    public boolean dispatch(String action, String params) {
        MessageListener listener = handlers.get(action);
        if (listener == null) {
            return false;
        }
        // The handler receives the action name as well as its params, and anything it throws
        // reaches the caller.
        listener.handleMessage(action, params);
        return true;
    }
}

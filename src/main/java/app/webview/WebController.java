/*
 * Declares the controls a web screen exposes: refresh, loading and title bar switches, back
 * navigation state, chat state, and dispatch of intents, including message intents.
 */
package app.webview;

import app.chat4.ChatState;
import app.intent.BaseIntent;
import app.intent.EmptyIntent;

public interface WebController {

    void setRefreshEnabled(boolean enabled);

    void setLoading(boolean loading);

    boolean isLoading();

    void setTitleBarVisible(boolean visible);
    
    void dispatchIntent(BaseIntent intent);

    void dispatchMessageIntent(EmptyIntent intent);

    boolean isBackEnabled();

    void setChatState(ChatState state);
}

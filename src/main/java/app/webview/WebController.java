package app.webview;

import app.chat4.ChatState;
import app.intent.ChatIntent;
import app.intent.EmptyIntent;

/**
 * Screen-level callbacks that a HybridView drives once set through setWebController.
 */
public interface WebController {

    void setRefresh(boolean enabled);

    void setLoading(boolean loading);

    boolean isLoading();

    void setTitleBarVisible(boolean visible);
    
    void setChatIntent(ChatIntent intent);

    void setEmptyIntent(EmptyIntent intent);

    boolean isBackButton();

    void updateScreen(ChatState state);
}

package app.event;

import android.content.Context;

public interface Plugin {
    void init(Context context);

    void reset();

    void release(Context context);

    boolean handleKey(java.lang.Integer response);

    boolean isEnabled();

    void openTeenagerMode(Context context);
}

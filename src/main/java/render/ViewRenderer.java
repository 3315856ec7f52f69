package render;

import android.content.Context;
import android.view.ViewGroup;

/**
 * View renderer
 * 顶层 View 渲染器的抽象
 */
public interface ViewRenderer {
    void attach(Context context);

    /**
     * Draws into the given container; type may be null.
     */
    void render(Context context, ViewGroup viewGroup, String type);
}

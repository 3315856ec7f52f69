package view;

import android.content.Context;
import android.view.View;

/**
 * 视图创建工厂
 */
public interface ViewFactory {
    /**
     * 创建View的方法
     *
     * @param parent 上下文
     * @return 视图
     */
    View createView(Context parent);
}

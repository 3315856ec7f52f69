package page;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.record.api.LyrebirdConfig;
import com.baidu.searchbox.widget.SlideInterceptor;

/**
 * Extends SlideInterceptor so the host can ask whether the current page lets a touch start a
 * slide.
 */
public interface PageController extends SlideInterceptor {

    /**
     * 结束
     */
    void destroy();

    boolean isBackStackEmpty();

    /**
     * 初始化
     *
     * @param host        依托
     * @param containerId 容器id
     * @param config      录音Session级配置
     */
    void initialize(@NonNull Object host,
                    @IdRes int containerId,
                    @NonNull LyrebirdConfig config);

    /**
     * 页面跳转
     *
     * @param pageName 页面名
     * @param extra    携带参数
     */
    void gotoPage(@NonNull String pageName, @Nullable Bundle extra);

    void onPause();

    void onResume();

    /**
     * True when the current page consumed the back press itself.
     */
    boolean canHandleBack();
}

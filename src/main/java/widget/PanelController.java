package widget;

import com.baidu.newapp.album.interfaces.model.AlbumConfig;
import android.widget.FrameLayout;

/**
 * 面板控制器接口
 * 定义面板的核心控制行为，包括附加视图、设置可见性等
 * <p>
 * Panel controller interface
 * Defines core panel control behaviors, including attaching views and setting visibility
 */

public interface PanelController {
    void attach(FrameLayout host, AlbumConfig config);                  // 附加面板到容器 | Attach panel to container
    void setVisible(boolean visible);                                   // 设置面板可见性 | Set panel visibility
    void onShow();                                                      // 面板显示时回调 | Callback when panel is shown
    /**
     * setListener takes show, hide and dismiss events, while setCallback takes open, close, load,
     * selection and progress events. The two are registered separately.
     */
    void setListener(ViewListener listener);                                // 设置视图监听器 | Set view listener
    void setCallback(PanelCallback callback);                              // 设置面板回调 | Set panel callback
}

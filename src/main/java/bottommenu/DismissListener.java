/*
 * Adapts a popup window's dismiss callback to the presenter it was built with. Unless the
 * installed interceptor handles the call, it passes that presenter to ChatChunk.handleDismiss.
 */
package bottommenu;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public static Interceptable $ic;

    public transient FieldHolder $fh;

    public final BottomMenuPresenter presenter;

    /**
     * This constructor has no interceptor check, so the presenter is always stored, even when it
     * is null.
     */
    public DismissListener(BottomMenuPresenter bottomMenuPresenter) {
        this.presenter = bottomMenuPresenter;
    }

    @Override
    public final void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            ChatChunk.handleDismiss(this.presenter);
        }
    }
}

/*
 * Observes a path string and forwards each change, with its SelectImageActivity, to
 * SelectImageActivity.onPathChanged. When the Titan interceptor returns a non-null result, the
 * forward is skipped.
 */
package selectimage;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.selectimage.SelectImageActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PathObserver implements Observer<String> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final SelectImageActivity activity;

    public PathObserver(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(String path) {
        Interceptable interceptable = $ic;
        // The value is passed on as received, so a null path reaches onPathChanged unchanged.
        if (interceptable == null || interceptable.invokeL(1048576, this, path) == null) {
            SelectImageActivity.onPathChanged(this.activity, path);
        }
    }
}

/*
 * Acts as an observer that sends each new list of selected images, together with its
 * SelectImageActivity, to SelectImageActivity.onSelectedImagesChanged.
 */
package selectimage;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.selectimage.SelectImageActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.List;

public final class SelectedImagesObserver implements Observer<List> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final SelectImageActivity activity;

    public SelectedImagesObserver(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List images) {
        Interceptable interceptable = $ic;
        // The list is passed on unchanged and unchecked; when the Titan interceptor returns a
        // non-null result, the activity is not notified.
        if (interceptable == null || interceptable.invokeL(1048576, this, images) == null) {
            SelectImageActivity.onSelectedImagesChanged(this.activity, images);
        }
    }
}

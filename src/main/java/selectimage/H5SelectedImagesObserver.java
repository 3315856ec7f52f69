/*
 * Acts as an observer that passes each new list of selected images, together with its
 * ImageEventHub owner, to H5SelectImageActivity.handleSelectedImages. The Titan interceptor gets
 * the call first, and a non-null result from it skips the forward.
 */
package selectimage;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.selectimage.H5SelectImageActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.List;

public final class H5SelectedImagesObserver implements Observer<List> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The hub is fixed at construction and is passed as the first argument of every forward.
     */
    public final ImageEventHub owner;

    public H5SelectedImagesObserver(ImageEventHub owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(List images) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, images) == null) {
            H5SelectImageActivity.handleSelectedImages(this.owner, images);
        }
    }
}

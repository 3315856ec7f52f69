/*
 * Acts as a click listener that forwards each click to H5SelectImageActivity.handlePictureClick.
 * It passes along the PictureView and the H5SelectImageActivity captured at construction, unless
 * the Titan interceptor handles the click first.
 */
package selectimage;

import android.view.View;

import com.baidu.newapp.publisher.selectimage.H5SelectImageActivity;
import com.baidu.newapp.widget.view.PictureView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PictureClickListener implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final PictureView pictureView;
    public final H5SelectImageActivity activity;

    public PictureClickListener(PictureView pictureView, H5SelectImageActivity activity) {
        this.pictureView = pictureView;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The arguments go in the order picture view, activity, then the clicked view, which
            // is passed separately from the captured pictureView.
            H5SelectImageActivity.handlePictureClick(this.pictureView, this.activity, view);
        }
    }
}

package camera.album.bridge;

import com.baidu.newapp.camera.album.CameraAlbumFragment;
import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import va.AlbumEvent;

/** Forwards each event to the fragment. */
public final class AlbumResultAction implements Action {
    // Titan hot-fix interceptor; when set it may take over the call.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final CameraAlbumFragment fragment;

    public AlbumResultAction(CameraAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object value) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the hot-fix handled the call, so the fragment is not
        // notified.
        if (interceptable == null || interceptable.invokeL(1048576, this, value) == null) {
            // The cast throws ClassCastException if anything other than an AlbumEvent is posted to
            // this action.
            CameraAlbumFragment.handleAlbumEvent(fragment, (AlbumEvent) value);
        }
    }
}

/*
 * Wraps a tag string and a camera album fragment as a Runnable whose run method hands both to a
 * static method on the fragment class.
 */
package camera.album.bridge;

import com.baidu.newapp.camera.album.CameraAlbumFragment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class AlbumRunnable implements Runnable {
    // Titan hot-fix interceptor; when set it may take over the call.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final String tag;
    public final CameraAlbumFragment fragment;

    public AlbumRunnable(String tag, CameraAlbumFragment fragment) {
        this.tag = tag;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was taken over, so the static method is
        // skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            CameraAlbumFragment.runWithTag(tag, fragment);
        }
    }
}

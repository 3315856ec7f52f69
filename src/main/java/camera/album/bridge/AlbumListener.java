/*
 * Bridges an album callback to a static handler on the camera album fragment, passing the owner
 * string given at construction along with the callback's three arguments.
 */
package camera.album.bridge;

import com.baidu.newapp.camera.album.CameraAlbumFragment$AlbumCallbacks$Handler;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import vc.AlbumCallback;

public final class AlbumListener implements AlbumCallback {
    // Titan hot-fix interceptor; when set it may take over the call.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final String owner;

    public AlbumListener(String owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String kind, boolean success, boolean released) {
        Interceptable interceptable = $ic;
        // The handler runs only when no interceptor is set or the interceptor returns null for
        // this call.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{kind, success, released}) == null) {
            CameraAlbumFragment$AlbumCallbacks$Handler.onResult(owner, kind, success, released);
        }
    }
}

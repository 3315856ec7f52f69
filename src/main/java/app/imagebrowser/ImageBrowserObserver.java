/*
 * Lifecycle Observer that passes each changed value to ImageBrowserPlugin.onPairChanged for the
 * plugin it holds.
 */
package app.imagebrowser;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.component.imagebrowser.ImageBrowserPlugin;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import kotlin.Pair;

public final class ImageBrowserObserver implements Observer {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final ImageBrowserPlugin plugin;

    public ImageBrowserObserver(ImageBrowserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onChanged(Object obj) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, obj) == null) {
            // Values must be kotlin.Pair or null, because any other type fails this cast with
            // ClassCastException.
            ImageBrowserPlugin.onPairChanged(plugin, (Pair) obj);
        }
    }
}

/*
 * Plain mutable holder for one image entry: a Bitmap, a title, an int index and a visible flag,
 * all public and set by callers.
 */
package app.profile.util;

import android.graphics.Bitmap;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ImageItem {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Bitmap image;
    public String title;
    public int index;
    public boolean visible;

    /**
     * The constructor assigns nothing, so image and title start null, index 0 and visible false.
     * Only the Titan hook can run other code here.
     */
    public ImageItem() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}

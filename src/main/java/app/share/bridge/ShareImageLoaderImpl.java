/*
 * Fallback ShareImageLoader used as ShareImageLoader.DEFAULT. Every method forwards its arguments
 * to the static interceptor $ic when set; with no interceptor or no result, showToast and
 * shareImage do nothing and loadBitmap returns null, so callers need a null check on the bitmap.
 */
package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 图片分享加载器（分享用）
 */
public class ShareImageLoaderImpl implements ShareImageLoader {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ShareImageLoaderImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 of the flag set, the interceptor executes the constructor body for this
            // object, which is handed over in thisArg before invokeInitBody.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * 显示 toast
     *
     * @param toast toast
     */
    @Override
    public void showToast(String toast) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, toast) == null) {
            return;
        }
    }

    /**
     * 加载图片
     *
     * @param imageUrl  地址
     * @param maxLength 最大边
     * @return Bitmap 对象
     */
    @Override
    public Bitmap loadBitmap(String imageUrl, int maxLength) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // invokeLI carries the URL and the int maxLength; the result's objValue is cast to
            // Bitmap and may itself be null.
            InterceptResult result = interceptable.invokeLI(1048577, this, imageUrl, maxLength);
            if (result != null) {
                return (Bitmap) result.objValue;
            }
        }
        // Null when there is no interceptor or it returned no result.
        return null;
    }


    /**
     * @param context           Context
     * @param mimeType          图片类型
     * @param hasExtendShareCmd 是否有扩展shareCmd
     * @param shareCmdTitle     分享标题
     */
    @Override
    public void shareImage(Context context, String mimeType, boolean hasExtendShareCmd, String shareCmdTitle) {
        Interceptable interceptable = $ic;
        // The four parameters are packed into an Object array in declaration order, boxing
        // hasExtendShareCmd, because no typed forwarding call fits this signature.
        if (interceptable == null || interceptable.invokeCommon(1048578, this,
                new Object[]{context, mimeType, hasExtendShareCmd, shareCmdTitle}) == null) {
            return;
        }
    }
}

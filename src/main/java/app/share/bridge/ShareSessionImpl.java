/*
 * Fallback ShareSession behind ShareSession.DEFAULT. It keeps none of the callback, thumbnail, URL
 * or context in fields of its own: each method forwards to the static interceptor $ic when one is
 * set, so any state between setCallback, setThumbnail, setUrl and startShare lives on the
 * interceptor's side. Without $ic the setters and startShare do nothing and isSupported reports
 * false.
 */
package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.socialshare.ChatChunk;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 分享会话例如以下操作：
 * 1. 设置回调
 * 2. 设置缩略图
 * 3. 开始分享
 */
public class ShareSessionImpl implements ShareSession {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ShareSessionImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the flag means the interceptor runs the constructor body; thisArg is set
            // first because the object reaches invokeInitBody only through the context.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * 设置分享时处理逻辑回调
     *
     * @param shareChunk 回调
     */
    @Override
    public void setCallback(ChatChunk shareChunk) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, shareChunk) == null) {
            return;
        }
    }

    /**
     * 设置个性化的缩略图
     *
     * @param thumbnail 缩略图
     */
    @Override
    public void setThumbnail(Bitmap thumbnail) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, thumbnail) == null) {
            return;
        }
    }

    /**
     * 开始分享
     *
     * @param context Context
     */
    @Override
    public void startShare(Context context) {
        Interceptable interceptable = $ic;
        // The context is only forwarded; without an interceptor, starting a share has no effect
        // here.
        if (interceptable == null || interceptable.invokeL(1048578, this, context) == null) {
            return;
        }
    }

    @Override
    public void setUrl(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, url) == null) {
            return;
        }
    }

    @Override
    public boolean isSupported() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // False when $ic is null or gave no result, so callers can treat sharing as unsupported by
        // default.
        return false;
    }
}

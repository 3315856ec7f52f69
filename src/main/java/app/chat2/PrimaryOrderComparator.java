/*
 * Orders ChatMessage objects by delegating to ChunkBuffer.chunkOrder, unless the interceptor
 * returns a result first. Its sign convention and its handling of ties are those of chunkOrder.
 */
package app.chat2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.Comparator;

public final class PrimaryOrderComparator implements Comparator<ChatMessage> {
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public final int compare(ChatMessage o1, ChatMessage o2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result supplies intValue as the comparison outcome.
            InterceptResult result = interceptable.invokeLL(1048576, this, o1, o2);
            if (result != null) {
                return result.intValue;
            }
        }
        return ChunkBuffer.chunkOrder(o1, o2);
    }
}

/*
 * Lazily creates and hands out one shared ChatHistoryItem. Every getInstance call enters a block
 * synchronized on the class, creates the object only if the field is still null, and returns that
 * same object on every following call.
 */
package singletons;

import app.chat2.ChatHistoryItem;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class ManagerHolder {
    public static Interceptable $ic;

    public volatile static ChatHistoryItem instance;

    public transient FieldHolder $fh;

    public static ChatHistoryItem getInstance() {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            // A non-null invokeV result short-circuits the method and its objValue is returned.
            if (result != null) {
                return (ChatHistoryItem) result.objValue;
            }
        }
        ChatHistoryItem current;
        synchronized (ManagerHolder.class) {
            if (instance == null) {
                instance = new ChatHistoryItem();
            }
            current = instance;
        }
        return current;
    }
}

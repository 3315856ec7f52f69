package retry;

import kotlin.jvm.functions.Function0;

/**
 * Retry Host - 重试宿主接口
 */
public interface RetryHost {

    /**
     * 设置重试回调监听器
     * @param onRetry 重试回调
     */
    void setOnRetry(Function0 onRetry);
}

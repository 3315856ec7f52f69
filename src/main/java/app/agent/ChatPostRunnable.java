package app.agent;

// 结果回调接口。
public interface ChatPostRunnable {
    // isSuccess 表示是否成功
    void onResult(boolean isSuccess);
}

/*
 * Abstract handle to a ConfigProvider and a Context; its static methods forward to ny0.b_2, and
 * initialize holds the class lock while it does so.
 */
package agconnect;

import android.content.Context;
import android.util.Log;

/**
 * 提供数据源
 *
 * ConnectInstance.initialize(context) 或 ConnectInstance.create(config)
 */
public abstract class ConnectInstance {

    public static ConnectInstance getDefault() {
        return ny0.b_2.f();
    }

    public static ConnectInstance create(ConfigProvider config) {
        return ny0.b_2.h(config);
    }

    /**
     * 完成sdk的初始化
     *
     * @param context 上下文
     */
    public static void initialize(Context context) {
        // The class lock makes concurrent initialize calls run one at a time, but getDefault and
        // create take no lock and can run alongside them.
        synchronized (ConnectInstance.class) {
            Log.i("AGConnectInstance", "AGConnectInstance#initialize");
            ny0.b_2.j(context);
        }
    }

    public abstract ConfigProvider getConfig();

    /**
     * 提供上下文
     *
     * @return 上下文
     */
    public abstract Context getContext();
}

package agconnect;

import android.content.Context;

/**
 * 配置提供者
 */
public interface ConfigProvider {

    /**
     * 获取appid
     *
     * @return appid
     */
    String getAppId();

    /**
     * 获取配置信息
     *
     * @param path 路径
     * @return 配置信息
     */
    String getString(String path);

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    Context getContext();

    /**
     * 获取region
     *
     * @return region
     */
    Region getRegion();
}

package com.baidu.thor.sdk.manager.ioc;

import java.util.HashMap;

/**
 * Config for one int type value, holding an enable flag and a map of plugin function configs.
 */
public interface IMiteRex {
    /**
     * 获取类型
     *
     * @return 类型
     */
    int getType();

    /**
     * 设置类型
     *
     * @param type 类型
     */
    void setType(int type);

    /**
     * 获取是否有效
     *
     * @return 是否有效
     */
    boolean getEnable();

    /**
     * 设置是否有效
     *
     * @param isEnable 是否有效
     */
    void setEnable(boolean isEnable);

    /**
     * 获取插件功能的配置
     *
     * @return 插件功能配置列表
     */
    HashMap<String, PluginFuncInfo> getPluginFuncInfos();

    /**
     * 设置功能配置的列表
     *
     * @param pluginFuncInfos 功能配置列表
     */
    void setPluginFuncInfos(HashMap<String, PluginFuncInfo> pluginFuncInfos);
}

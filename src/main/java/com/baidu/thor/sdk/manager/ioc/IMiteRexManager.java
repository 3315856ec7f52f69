package com.baidu.thor.sdk.manager.ioc;

/**
 * Configs are looked up by an int type, but built-in ones by a String type.
 */
public interface IMiteRexManager {
    /**
     * 获取thor配置遥控类
     *
     * @param type thor内部类型值
     */
    IMiteRex getConfig(int type);

    /**
     * 获取内置的配置
     */
    IMiteRex getBuiltInConfig(String type);

    /**
     * 刷新内存数据
     */
    void refreshConfig();

    /**
     * 更新配置信息
     *
     * @param curConfig 配置对象
     */
    void updateConfig(IMiteRex curConfig);

    /**
     * 持久化当前的配置
     *
     * @param curConfig 配置对象
     */
    void saveConfig(IMiteRex curConfig);
}

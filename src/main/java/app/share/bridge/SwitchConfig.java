package app.share.bridge;

/**
 * 配置开关
 */
public interface SwitchConfig {
    /**
     * Fallback used by SwitchConfigHolder.getInstance when no provider instance was set.
     */
    SwitchConfig DEFAULT = new SwitchConfigImpl();

    /**
     * 获取开关
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 开启或关闭
     */
    boolean getSwitch(String key, boolean defaultValue);
}

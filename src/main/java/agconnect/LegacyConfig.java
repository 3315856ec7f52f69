package agconnect;

/**
 * 遗留的配置
 */
@java.lang.Deprecated
public abstract class LegacyConfig {
}

/*
 * Shared key strings for plugin metadata and function-switch fields, plus integer
 * install-verification result codes, where zero means success and negative values mark failures.
 */
package com.baidu.thor.common;

/**
 * Plugin常量
 */
public class ThorConstant {

  public static final String PLUGIN_NAME = "pluginName";
  public static final String PLUGIN_PATH = "pluginPath";
  public static final String PLUGIN_PACKAGE_NAME = "pluginPackageName";
  public static final String PLUGIN_CLASS_NAME = "pluginClassName";
  public static final String PLUGIN_DEPENDENCIES = "dependencies";
  public static final String PLUGIN_VERSION_CODE = "versionCode";
  public static final String PLUGIN_ABI_LIST = "abiList";
  public static final String PLUGIN_MIN_VERSION = "plugin_min_ver";
  /**
   * The keys from here on are spelled in snake_case, unlike the camelCase keys above.
   */
  public static final String PLUGIN_FUNC_ENABLE = "plugin_func_enable";
  public static final String PLUGIN_FUNC_TAKE_EFFECT = "take_effect";
  public static final String PLUGIN_FUNC_EXPIRED_TIME = "expired_time";
  public static final String PLUGIN_FUNC_VERSION_TIME = "version_time";
  public static final String PLUGIN_FUNC_PKG_NAME = "plugin_pkg_name";
  public static final String PLUGIN_FUNC_NAME = "plugin_func_name";
  public static final String PLUGIN_FUNC_EXT = "plugin_func_ext";
  public static final String PLUGIN_FUNC_TAKE_EFFECT_TIMES = "take_effect_times";
  /**
   * The failure codes are all negative and distinct, so a result below VERIFY_OK means some
   * failure.
   */
  public static final int INSTALL_STATE_VERIFY_ERROR_EXTRACT_DEX = -2; //解压异常
  public static final int INSTALL_STATE_VERIFY_ERROR_SIGNATURE_DISMATCH = -1; //签名不匹配
  public static final int INSTALL_STATE_VERIFY_ERROR_OPT_DEX = -3; //dex优化异常
  public static final int VERIFY_OK = 0;
}

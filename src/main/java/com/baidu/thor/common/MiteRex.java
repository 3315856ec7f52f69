/*
 * Holds asset path constants and a mutable global debug flag that setDebug overwrites.
 */
package com.baidu.thor.common;

public class MiteRex {

  public static final String PLUGIN_INIT_CLASS_ASSETS_PATH = "assets/thor/plugin-init";
  public static final String BUILT_IN_CONFIG_ASSETS_PATH = "thor/built-in/built-in-config";
  public static final String VERIFY_CONFIG_ASSETS_PATH = "thor/verify-config";
  /**
   * The flag is not final, so ThorIniter.init and ThorLog see changes made at runtime.
   */
  public static boolean DEBUG = false;

  public static void setDebug(boolean debug) {
    DEBUG = debug;
  }
}

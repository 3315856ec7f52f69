package com.baidu.thor.common;

import android.util.Log;

public class ThorLog {

  /**
   * d and i are dropped unless MiteRex.DEBUG is set; w and e always log.
   */
  public static void d(String tag, String msg) {
    if (MiteRex.DEBUG) {
      Log.d(tag, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (MiteRex.DEBUG) {
      Log.i(tag, msg);
    }
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable tr) {
    Log.e(tag, msg, tr);
  }
}

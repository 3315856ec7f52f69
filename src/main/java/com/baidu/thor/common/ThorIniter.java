/*
 * Stores one process-wide application Context and sets the global debug flag. init must run before
 * getAppContext, which throws until a non-null context has been stored.
 */
package com.baidu.thor.common;

import android.app.Application;
import android.content.Context;

public class ThorIniter {

  public static Context sContext;

  /**
   * Passes the current MiteRex.DEBUG, so the debug flag keeps its value.
   */
  public static void init(Context context) {
    init(context, MiteRex.DEBUG);
  }

  public static void init(Context context, boolean debug) {
    // An Application context is kept as is, and any other context is replaced by its application
    // context.
    if (context instanceof Application) {
      sContext = context;
    } else {
      sContext = context.getApplicationContext();
    }
    if (sContext == null) {
      throw new IllegalStateException("context.getApplicationContext == null");
    }
    MiteRex.setDebug(debug);
  }

  public static Context getAppContext() {
    if (sContext == null) {
      throw new IllegalStateException("must call ThorIniter.init");
    }
    return sContext;
  }

  public static boolean isInited() {
    return sContext != null;
  }
}

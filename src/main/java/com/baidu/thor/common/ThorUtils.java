/*
 * Reads the running process name from the kernel's per-process cmdline file, trimming it and
 * closing the reader on every exit path.
 */
package com.baidu.thor.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ThorUtils {

  public static final String TAG = "Thor.ThorUtils";

  public static String processName;

  // Reads the current process name from /proc; returns null when it cannot be read.
  public static String getProcessName() {
    File file = new File("/proc/self/cmdline");
    BufferedReader reader = null;
    String name = null;
    try {
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
      // The cmdline file separates arguments with NUL bytes and has no newline, so readLine
      // returns the whole content. trim strips trailing NUL characters because they fall below the
      // space character.
      name = reader.readLine();
      if (name != null) {
        name = name.trim();
      }
      return name;
    } catch (Exception e) {
      e.printStackTrace();
      return name;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}

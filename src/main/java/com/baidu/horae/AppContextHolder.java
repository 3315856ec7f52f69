/*
 * Holds one application Context in a public static field that any code may read or assign; nothing
 * in this class sets it.
 */
package com.baidu.horae;

import android.content.Context;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AppContextHolder {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public static Context appContext;

    public AppContextHolder() {
    }
}

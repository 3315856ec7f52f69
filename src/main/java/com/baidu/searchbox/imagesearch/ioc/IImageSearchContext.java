/*
 * Host-side hooks for image search: the code-scanner activity class, whether and how to create a
 * scanner shortcut, and special-scheme handling, optionally with an input-mode bridge.
 */
package com.baidu.searchbox.imagesearch.ioc;

import android.content.Context;

import inputmode.InputModeBridge;

public interface IImageSearchContext {

    public Class getCodeScannerActivityClass();

    public boolean isCreateScannerShortcut();

    public void createScannerShortcut(Context context);

    /**
     * 处理特殊的 scheme
     */
    boolean handleSpecialScheme(Context context, String scheme);

    /**
     * 处理特殊的 scheme
     */
    boolean handleSpecialScheme(Context context, String scheme, InputModeBridge mode);

}

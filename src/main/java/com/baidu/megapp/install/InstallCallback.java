/*
 * Lets a caller learn that ApkInstaller.startInstall is about to queue an install.
 */
package com.baidu.megapp.install;

public interface InstallCallback {

    abstract void onInstallStart();

}

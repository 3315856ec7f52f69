/*
 * Tracks which plugin packages are being installed and manages their files on disk. startInstall
 * adds the name to a shared list guarded by the class lock, notifies the callback, then hands an
 * InstallTask to a background executor. Removing the name again is left to handleInstallSuccess or
 * handleInstallFailed. installBuildinApp installs from assets only when no installed plugin has at
 * least the preset version. The other helpers find the installed APK, delete a package's files and
 * data, and create private storage directories.
 */
package com.baidu.megapp.install;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.megapp.pm.MAPackageInfo;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.megapp.util.MegUtils;
import com.baidu.megapp.util.Util;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import q9.PluginDirs;

import u9.InstallTask;

public class ApkInstaller {

    public static final String TAG = "ApkInstaller";

    public static final String PLUGIN_PATH = "megapp";
    public static final String NATIVE_LIB_PATH = "lib";
    public static final String DEX_PATH = "dex";
    public static final String ICON_PATH = "megapp_icon";

    public static final String ASSETS_PATH = "megapp";

    public static final String SHARED_PREFERENCE_NAME = "megapp";

    public static final String APK_SUFFIX = ".apk";

    /** Names of the packages whose installation is in progress. */
    public static LinkedList<String> installingApps = new LinkedList<String>();

    /**
     * Adds the name only if absent, so repeated calls leave a single entry; the class lock is the
     * same one used by every other access to the list.
     */
    public static void markInstalling(String packageName) {
        synchronized (ApkInstaller.class) {
            if (!installingApps.contains(packageName)) {
                installingApps.add(packageName);
            }
        }
    }

    /**
     * A null name returns false with no side effects; otherwise true means the task was queued,
     * not that installation finished.
     */
    public static boolean startInstall(Context context, String name,
            String uri, InstallCallback callback) {
        if (name != null) {
            markInstalling(name);
            if (callback != null) {
                callback.onInstallStart();
            }
            ApsThreadUtils.executeForInstall(new InstallTask(context, name,
                    uri), "ApkInstaller");
            return true;
        }
        return false;
    }

    /**
     * Matching is by name prefix, so "com.a" also selects "com.ab.db"; subdirectories are skipped,
     * and a missing directory makes listFiles return null, which is skipped.
     */
    public static void deleteData(Context context, String packageName) {
        String data_dir = context.getApplicationInfo().dataDir;
        NamePrefixFilter filter = new NamePrefixFilter(packageName);

        File databasedir = new File(data_dir, "databases");
        File[] databaseFiles = databasedir.listFiles(filter);

        if (null != databaseFiles) {
            for (File f : databaseFiles) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }

        File shareprefdir = new File(data_dir, "shared_prefs");
        File[] sharePrefFiles = shareprefdir.listFiles(filter);
        if (null != sharePrefFiles) {
            for (File f : sharePrefFiles) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * The APK path is looked up through package info before the plugin directory is removed; a
     * failed directory deletion is swallowed and printed only in debug mode.
     */
    public static void deletePackage(Context context, String packageName) {
        File file = getInstalledApkFile(context, packageName);
        if (file != null) {
            file.delete();
        }
        File pluginDir = PluginDirs.getPluginDir(context, packageName);
        if (pluginDir != null) {
            try {
                Util.deleteDirectory(pluginDir);
            } catch (IOException e) {
                if (MegUtils.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null for an unknown package or an empty source path; the file's existence is not
     * checked.
     */
    public static File getInstalledApkFile(Context context, String packageName) {
        MAPackageInfo pinfo = MAPackageManager.getInstance(context)
                .getPackageInfo(packageName);
        if (pinfo != null) {
            if (pinfo.srcApkPath != null && pinfo.srcApkPath.length() > 0) {
                File file = new File(pinfo.srcApkPath);
                return file;
            }
        }
        return null;
    }

    /**
     * Returns a raw list with one File per installed package, built from srcApkPath without
     * filtering.
     */
    @Deprecated
    public static ArrayList getInstalledApps(Context context) {
        List<MAPackageInfo> allPInfo = MAPackageManager.getInstance(context)
                .getInstalledApps();
        ArrayList<File> appfiles = new ArrayList<File>();
        for (MAPackageInfo m : allPInfo) {
            String fromPath = m.srcApkPath;
            File info = new File(fromPath);
            appfiles.add(info);

        }

        return appfiles;
    }

    /**
     * Returns the private icon directory, calling mkdir only when it does not already exist.
     */
    public static File getMegappIconPath(Context context) {
        File iconFilePrefix = context.getDir(ICON_PATH, Context.MODE_PRIVATE);
        if (!iconFilePrefix.exists()) {
            iconFilePrefix.mkdir();
        }
        return iconFilePrefix;
    }

    /**
     * Returns the root path to store the plugin files.
     */
    public static File getMegappRootPath(Context context) {
        File root = context.getDir(PLUGIN_PATH, Context.MODE_PRIVATE);
        if (!root.exists()) {
            root.mkdir();
        }
        return root;
    }

    /**
     * A null or empty name is ignored; removing the name clears the mark, so isInstalling reports
     * false afterward.
     */
    public static void handleInstallFailed(String name) {
        synchronized (ApkInstaller.class) {
            if (!TextUtils.isEmpty(name)) {
                installingApps.remove(name);
            }
        }
    }

    /**
     * The context is only checked for null, which makes the call do nothing; it is not otherwise
     * used.
     */
    public static void handleInstallSuccess(Context context, String packageName) {
        synchronized (ApkInstaller.class) {
            if (context == null || TextUtils.isEmpty(packageName)) {
                return;
            }
            installingApps.remove(packageName);
        }
    }

    public static boolean installApkFile(Context context, String packageName,
            String path, InstallCallback callback) {
        return startInstall(context, packageName, "file://" + path, callback);
    }

    /**
     * Returns 0 if the package is already installing, 1 if an install was queued, and -1
     * otherwise; the check and start run under one lock, so two concurrent callers cannot both
     * pass the check.
     */
    public static int installBuildinApp(Context context, String packageName,
            String fileName, InstallCallback callback) {
        synchronized (ApkInstaller.class) {
            if (isInstalling(packageName)) {
                return 0;
            }
            long presetVersion = PluginInitManager.getInstance(context)
                    .getPresetPluginVersion(packageName);
            Plugin pi = PluginControl.getInstance(context).getInstalledPlugin(
                    packageName);
            // With no installed plugin the install always proceeds; installed version 5 against
            // preset 5 returns -1, while version 4 proceeds.
            if ((pi != null) && (pi.version >= presetVersion)) {
                return -1;
            }
            if (startInstall(context, packageName, "assets://" + fileName, callback)) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Uses equals on the stored names, so a null name matches only a stored null.
     */
    public static boolean isInstalling(String packageName) {
        synchronized (ApkInstaller.class) {
            return installingApps.contains(packageName);
        }
    }

}

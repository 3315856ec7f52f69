/*
 * Callbacks for a package's lifecycle: download start and progress, install progress,
 * installation, install failure, uninstallation and update. onPackagesChanged reports batch
 * changes as separate lists of added, removed and updated packages.
 */
package pms.listener;

import com.baidu.searchbox.pms.bean.PackageInfo;

import java.util.List;

import model.PackageProgressData;

public interface PackageListener {
    void onDownloadStart(PackageInfo packageInfo, PackageProgressData progressData);

    void onDownloadProgress(PackageInfo packageInfo, long bytesReceived, long bytesTotal);

    void onInstalled(PackageInfo packageInfo);

    void onUninstalled(PackageInfo packageInfo);

    void onUpdated(PackageInfo packageInfo);

    void onPackagesChanged(List added, List removed, List updated);

    void onInstallProgress(PackageInfo packageInfo, long progress, long total);

    void onInstallFailed(PackageInfo packageInfo, PackageProgressData progressData);
}

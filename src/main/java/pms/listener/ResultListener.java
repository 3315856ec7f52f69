/*
 * Receives a package operation's final result, intermediate events and progress updates.
 */
package pms.listener;

import model.PackageEventData;
import model.PackageProgressData;
import model.PackageResultData;

public interface ResultListener {
    void onResult(PackageResultData data);

    void onEvent(PackageEventData eventData);

     void onProgress(PackageProgressData packageProgressData);

}

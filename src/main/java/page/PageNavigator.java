/*
 * Navigation by page name: showing a page in a given container, removing it or updating its
 * arguments, restoring from a saved Bundle, and registering callbacks under keys.
 */
package page;

import android.os.Bundle;

import androidx.annotation.NonNull;

import lyrebird.CharacterJsonWriter;

public interface PageNavigator {

    void addCallback(String key, CharacterJsonWriter callback);


    void restoreState(Bundle savedInstanceState);

    /**
     * 展示页面
     *
     * @param pageName    页面名
     * @param containerId 容器id
     */
    void showPage(@NonNull String pageName, int containerId);

    void removePage(String pageName);

    void updatePage(String pageName, Bundle args);
}

/*
 * Declares what a bottom menu presenter offers: a tag and a title, a mutable BottomMenuState,
 * building and listing menu items for an int key and a scene, and looking up a built-in menu
 * function. It also declares reactions to the menu being shown or clicked, and it supplies a
 * Context through ContextProvider.
 */
package bottommenu;

import android.view.View;

import com.baidu.searchbox.bottomlistmenu.menufunc.BottomListMenuScene;
import com.baidu.searchbox.bottomlistmenu.menufunc.BuildInBottomMenuEnum;

import menuitem.InputModeBridge;

import menufunction.BottomMenuFunction;

import java.util.List;

public interface BottomMenuPresenter extends ContextProvider {
    String getTag();

    BottomMenuState getState();

    void setState(BottomMenuState bottomMenuState);

    List getItems(int i);

    List buildMenuItems(int i, BottomListMenuScene bottomListMenuScene);

    BottomMenuFunction getMenuItem(BuildInBottomMenuEnum buildInBottomMenuEnum);

    String getItemTitle(int i);

    void onShow(View view, boolean z);

    boolean handleClick(View view, InputModeBridge inputModeBridge, boolean z);

    String getTitle();
}

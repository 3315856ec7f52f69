/*
 * Holds the mutable state of one bottom list menu as public fields that presenters read and write
 * directly. These cover the full, visible and selected item lists, the scene, the anchor view, the
 * menu widget and its click listener, a LicenseCallback, a title and an extra-data map.
 */
package bottommenu;

import android.view.View;

import com.baidu.android.common.menu.bottomlist.BottomListMenu;
import com.baidu.searchbox.bottomlistmenu.menufunc.BottomListMenuScene;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import menuview.LicenseCallback;

import java.util.List;
import java.util.Map;

public final class BottomMenuState {

    public static Interceptable $ic;

    public transient FieldHolder $fh;

    public Map extraData;

    public List allItems;

    public List visibleItems;

    public List selectedItems;

    public BottomListMenuScene scene;

    public View anchorView;

    public BottomListMenu menu;

    public BottomListMenu.ItemClickListener clickListener;

    public LicenseCallback dialogHolder;

    public String title;

    /**
     * Every field starts as null because nothing is assigned here. When the interceptor reports
     * bit 1, it runs its own init body and the constructor returns.
     */
    public BottomMenuState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}

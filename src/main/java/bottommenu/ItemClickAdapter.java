/*
 * Adapts BottomListMenu item clicks to the presenter it wraps. Unless the installed interceptor
 * handles the call, it forwards the clicked index to ChatChunk.handleItemClick.
 */
package bottommenu;

import com.baidu.android.common.menu.bottomlist.BottomListMenu;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ItemClickAdapter implements BottomListMenu.ItemClickListener {

    public static Interceptable $ic;

    public transient FieldHolder $fh;

    public BottomMenuPresenter presenter;

    public ItemClickAdapter(BottomMenuPresenter presenter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = presenter;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                // Returning here skips the assignment below, so presenter stays null unless the
                // interceptor's init body sets it.
                return;
            }
        }
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(int index) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, index) == null) {
            ChatChunk.handleItemClick(this.presenter, index);
        }
    }
}

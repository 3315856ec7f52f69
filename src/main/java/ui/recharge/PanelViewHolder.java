/*
 * Holds a row's root LinearLayout and its title and subtitle TextViews. The constructor assigns
 * none of them, so all three stay null until the caller sets them.
 */
package ui.recharge;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class PanelViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public LinearLayout root;
    public TextView subtitle;
    public TextView title;

    public PanelViewHolder() {
        Interceptable interceptable = $ic;
        // A hook may run the constructor body instead; thisArg is set first so the hook can act on
        // this object.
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

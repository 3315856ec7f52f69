/*
 * Passes list item clicks to RechargePanelView.handleItemClick, together with the panel view held
 * here, unless the interceptor takes the call.
 */
package ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.newapp.pay.RechargePanelView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PanelItemClickListener implements AdapterView.OnItemClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final RechargePanelView panelView;

    public PanelItemClickListener(RechargePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Interceptable interceptable = $ic;
        // position and id are boxed into one Object array because invokeCommon takes its arguments
        // as a single array, in the same order as the parameters.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{parent, view, position, id}) == null) {
            RechargePanelView panel = this.panelView;
            RechargePanelView.handleItemClick(panel, parent, view, position, id);
        }
    }
}

/*
 * Reacts to PortraitEvent deliveries from the event bus by asking the stored presenter to update
 * its visibility with the fixed value 8. PortraitEventRegistry.register2 creates one instance per
 * registration. Both the constructor and handleEvent first defer to the static $ic hook and skip
 * their own bodies when it takes the call.
 */
package com.baidu.searchbox.discovery.picture.component.portrait;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import op.PortraitEvent;

public class PortraitAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set only on the constructor's normal path, so it stays null when $ic takes over
     * construction; handleEvent checks for that before using it.
     */
    public ov.PortraitPresenter listener;

    public PortraitAction(ov.PortraitPresenter portraitPresenter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{portraitPresenter};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.listener = portraitPresenter;
    }

    @Override
    public void call(Object obj) {
        // A non-null argument that is not a PortraitEvent fails here with a ClassCastException.
        handleEvent((PortraitEvent) obj);
    }

    public void handleEvent(PortraitEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            ov.PortraitPresenter presenter = this.listener;
            if (presenter != null) {
                presenter.updateVisibility(8);
            }
        }
    }
}

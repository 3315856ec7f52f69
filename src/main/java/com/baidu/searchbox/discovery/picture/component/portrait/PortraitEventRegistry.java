/*
 * Attaches and detaches a subscriber on the default BdEventBus for PortraitEvent, so that each
 * such event reaches a new PortraitAction wrapping the given presenter. Either call is skipped
 * when the $ic hook returns non-null.
 */
package com.baidu.searchbox.discovery.picture.component.portrait;

import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import op.PortraitEvent;

public class PortraitEventRegistry {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static void register2(Object subscriber, ov.PortraitPresenter portraitPresenter) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65536, null, subscriber, portraitPresenter) == null) {
            BdEventBus.Companion.getDefault().register(subscriber, PortraitEvent.class, 1, new PortraitAction(portraitPresenter));
        }
    }

    public static void unregister2(Object subscriber) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65537, null, subscriber) == null) {
            // Only the subscriber is passed here, so give the same object that was passed to
            // register2.
            BdEventBus.Companion.getDefault().unregister(subscriber);
        }
    }
}

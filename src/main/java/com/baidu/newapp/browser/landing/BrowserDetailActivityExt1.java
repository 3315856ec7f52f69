/*
 * Activity subclass of BrowserDetailActivity that adds only the Titan hook fields and a view cache
 * map. All behaviour comes from the superclass unless a patch set in $ic intercepts construction.
 */
package com.baidu.newapp.browser.landing;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrowserDetailActivityExt1 extends BrowserDetailActivity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Map _$_findViewCache;

    public BrowserDetailActivityExt1() {
        super();
        Interceptable interceptable = $ic;
        // An installed Titan patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Reached only when no patch took over through the flag check, so the cache map is created
        // here and not on the early-return path.
        this._$_findViewCache = new LinkedHashMap<>();
    }
}

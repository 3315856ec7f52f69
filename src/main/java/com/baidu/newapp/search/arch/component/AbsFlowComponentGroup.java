/*
 * Abstract AbsFlowComponent base with Titan hook fields; its protected constructor always passes
 * null to the superclass constructor.
 */
package com.baidu.newapp.search.arch.component;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public abstract class AbsFlowComponentGroup extends AbsFlowComponent {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    protected AbsFlowComponentGroup() {
        super(null);
    }
}

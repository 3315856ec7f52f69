/*
 * Records a property typed "mixed" unless customType overrides it, keeping no value. It is built
 * either from a standalone TalosProp or from one indexed entry of a TalosPropGroup.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;
import com.baidu.talos.react.uimanager.annotations.TalosPropGroup;

import java.lang.reflect.Method;

public class MixedProp extends BaseProp {
    public MixedProp(TalosProp property, Method method) {
        super(property, "mixed", method, null);
    }

    public MixedProp(TalosPropGroup property, Method method, int index) {
        super(property, "mixed", method, index, null);
    }
}

/*
 * Records a property typed "number" unless customType overrides it, keeping no value. It is built
 * either from a standalone TalosProp or from one indexed entry of a TalosPropGroup.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;
import com.baidu.talos.react.uimanager.annotations.TalosPropGroup;

import java.lang.reflect.Method;

public class NumberProp extends BaseProp {
    public NumberProp(TalosProp property, Method method) {
        super(property, "number", method, null);
    }

    public NumberProp(TalosPropGroup property, Method method, int index) {
        super(property, "number", method, index, null);
    }
}

/*
 * Records a property typed "number" unless customType overrides it, with an int value field that
 * starts at the supplied default. One constructor takes a standalone TalosProp, and the other
 * takes one indexed entry of a TalosPropGroup.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;
import com.baidu.talos.react.uimanager.annotations.TalosPropGroup;

import java.lang.reflect.Method;

public class IntValueProp extends BaseProp {
    public int value;

    public IntValueProp(TalosProp property, Method method, int defaultValue) {
        super(property, "number", method, null);
        this.value = defaultValue;
    }

    public IntValueProp(TalosPropGroup property, Method method, int index, int defaultValue) {
        super(property, "number", method, index, null);
        this.value = defaultValue;
    }
}

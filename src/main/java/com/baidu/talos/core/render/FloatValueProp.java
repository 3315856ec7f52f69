/*
 * Records a property typed "number" unless customType overrides it, with a float value field that
 * starts at the supplied default. One constructor takes a standalone TalosProp, and the other
 * takes one indexed entry of a TalosPropGroup.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;
import com.baidu.talos.react.uimanager.annotations.TalosPropGroup;

import java.lang.reflect.Method;

public class FloatValueProp extends BaseProp {
    public float value;

    public FloatValueProp(TalosProp property, Method method, float defaultValue) {
        super(property, "number", method, null);
        this.value = defaultValue;
    }

    public FloatValueProp(TalosPropGroup property, Method method, int index, float defaultValue) {
        super(property, "number", method, index, null);
        this.value = defaultValue;
    }
}

/*
 * Pairs a "boolean"-typed property with a mutable value field, which starts at the default the
 * caller passes when the property is built.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;

import java.lang.reflect.Method;

public class BooleanValueProp extends BaseProp {
    public boolean value;

    public BooleanValueProp(TalosProp property, Method method, boolean defaultValue) {
        super(property, "boolean", method, null);
        this.value = defaultValue;
    }
}

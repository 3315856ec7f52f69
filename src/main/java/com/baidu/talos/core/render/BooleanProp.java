/*
 * Binds one TalosProp name and its Method to the default type label "boolean", keeping no value.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;

import java.lang.reflect.Method;

public class BooleanProp extends BaseProp {
    public BooleanProp(TalosProp property, Method method) {
        super(property, "boolean", method, null);
    }
}

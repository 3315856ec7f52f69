/*
 * Binds one TalosProp name and its Method to the default type label "String", keeping no value.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;

import java.lang.reflect.Method;

public class StringProp extends BaseProp {
    public StringProp(TalosProp property, Method method) {
        super(property, "String", method, null);
    }
}

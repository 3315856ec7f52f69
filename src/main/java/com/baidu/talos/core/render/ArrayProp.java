/*
 * Binds one TalosProp name and its Method to the default type label "Array", keeping no value.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;

import java.lang.reflect.Method;

public class ArrayProp extends BaseProp {
    public ArrayProp(TalosProp property, Method method) {
        super(property, "Array", method, null);
    }
}

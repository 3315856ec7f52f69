/*
 * Binds one TalosProp name and its Method to the default type label "Map", keeping no value.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;

import java.lang.reflect.Method;

public class MapProp extends BaseProp {
    public MapProp(TalosProp property, Method method) {
        super(property, "Map", method, null);
    }
}

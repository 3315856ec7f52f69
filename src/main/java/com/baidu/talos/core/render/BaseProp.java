/*
 * Holds the metadata for one annotated property: its name, the reflected Method, a type label and,
 * for group members, the position within the group. Each subclass passes its own default type
 * label, which the annotation's customType replaces unless customType equals the
 * "__default_type__" sentinel.
 */
package com.baidu.talos.core.render;

import com.baidu.talos.react.uimanager.annotations.TalosProp;
import com.baidu.talos.react.uimanager.annotations.TalosPropGroup;

import java.lang.reflect.Method;

public abstract class BaseProp {
    // Shared argument buffers; group variants carry one extra slot for the index.
    public static final Object[] PROP_ARGS = new Object[2];
    public static final Object[] GROUP_PROP_ARGS = new Object[3];
    public static final Object[] SINGLE_ARGS = new Object[1];
    public static final Object[] GROUP_SINGLE_ARGS = new Object[2];

    public String name;
    public Integer index;
    public Method method;
    public String type;

    /**
     * Ignores args and forwards to the three-argument constructor; subclasses pass null here.
     */
    public BaseProp(TalosProp property, String type, Method method, PropArgs args) {
        this(property, type, method);
    }

    public BaseProp(TalosPropGroup property, String type, Method method, int index, PropArgs args) {
        this(property, type, method, index);
    }

    public BaseProp(TalosProp property, String type, Method method) {
        this.name = property.name();
        this.type = "__default_type__".equals(property.customType()) ? type : property.customType();
        this.method = method;
        // A null index marks a standalone property rather than a group member.
        this.index = null;
    }

    public BaseProp(TalosPropGroup property, String type, Method method, int index) {
        // The index selects this entry's name from the group's names array, so an index outside
        // that array throws ArrayIndexOutOfBoundsException.
        this.name = property.names()[index];
        this.type = "__default_type__".equals(property.customType()) ? type : property.customType();
        this.method = method;
        this.index = Integer.valueOf(index);
    }
}

/*
 * Runtime-retained method annotation that binds one method to several property names, carrying
 * per-type default values and a custom type tag.
 */
package com.baidu.talos.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TalosPropGroup {
    int defaultInt() default 0;
    float defaultFloat() default 0f;
    double defaultDouble() default 0d;
    String customType() default "__default_type__";
    String[] names();
}

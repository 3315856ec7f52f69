/*
 * Stand-in for the host scheme framework's dispatcher type (com.baidu.searchbox.unitedscheme): handles
 * the scheme links of one dispatcher name ("<head>://<name>/<path>?...").
 */
package com.baidu.searchbox.unitedscheme;

import android.content.Context;

public abstract class UnitedSchemeDispatcher {

    /** The first path part of the links this dispatcher handles. */
    public abstract String getDispatcherName();

    /** Handles the link; false when it could not (entity.result then says why). */
    public abstract boolean invoke(Context context, UnitedSchemeEntity entity, CallbackHandler handler);

    /** Handles the link with no answer channel. */
    public boolean dispatch(Context context, UnitedSchemeEntity entity) {
        return invoke(context, entity, null);
    }

    /** A dispatcher that handles a sub path itself, or null. */
    public Class getSubDispatcher(String name) {
        return null;
    }
}

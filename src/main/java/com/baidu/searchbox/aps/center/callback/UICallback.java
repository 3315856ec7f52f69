/*
 * Defines the base class for a plugin center's UI customization: lifecycle hooks, transition
 * animation ids, extra list items, a filter set and two abstract command parsers. Three nested
 * value types carry data across that boundary: CommonCmd (a named command with a click listener),
 * ListItem (an entry with icon and install, open and enter listeners) and PageType (which page
 * kind an activity shows). Every method and constructor first checks its class's static Titan
 * Interceptable. When a patch is installed, it may supply the result or replace the body.
 * Otherwise the plain default runs.
 */
package com.baidu.searchbox.aps.center.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;
import java.util.Set;

public abstract class UICallback {

    // Hook installed by the Titan hotfix runtime; null when no patch is active.
    public static Interceptable $ic;
    public static final String META_DATA_NAME = "aps.plugin.callback.ui";
    /**
     * Marked transient, so Java serialization skips this holder and writes only the plain data
     * fields.
     */
    public transient FieldHolder $fh;

    /**
     * A command entry whose package name is fixed at construction, while name and listener are
     * public fields callers assign afterwards.
     */
    public static class CommonCmd {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public OnClickListener listener;
        public String mPackageName;
        public String name;

        public CommonCmd(String packageName) {
            // Each nested class has its own static $ic, so patching UICallback does not reroute
            // CommonCmd and the reverse.
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                (context.initArgs = new Object[1])[0] = packageName;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                // When bit 1 of the flag is set, the patch runs the constructor body, and the
                // early return skips the assignment below, so mPackageName is whatever the patch
                // set, possibly null.
                if ((flag & 1) != 0) {
                    int initFlag = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            this.mPackageName = packageName;
        }

        public String getPackageName() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                // A non-null InterceptResult overrides the getter; a null one falls through to the
                // stored field, so a patch can override selectively.
                InterceptResult invokeV = interceptable.invokeV(1048576, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mPackageName;
        }

        public static interface OnClickListener {
            void onClick();
        }
    }

    /**
     * An entry for the plugin list, identified by mId; the three listeners are separate so
     * install, open and enter actions can be wired independently, and any left null is simply
     * unset.
     */
    public static class ListItem {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public OnClickListener enterListener;
        public Drawable icon;
        public String mId;
        public OnClickListener installListener;
        public OnClickListener openListener;
        public String name;

        public ListItem(String id) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                (context.initArgs = new Object[1])[0] = id;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int initFlag = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            // Stored as given with no null or empty check, so getId may return null.
            this.mId = id;
        }

        public String getId() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048576, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mId;
        }

        public static interface OnClickListener {
            void onClick();
        }
    }

    /**
     * Describes the page an activity is showing; the lifecycle hooks below receive it so one
     * callback can serve both page kinds.
     */
    public static class PageType {
        public static Interceptable $ic;
        public static final int TYPE_CENTER = 1;
        public static final int TYPE_DETAIL = 2;
        public transient FieldHolder $fh;
        public String mPackageName;
        public int mType;

        /**
         * The type is not checked against TYPE_CENTER or TYPE_DETAIL, so any int is stored and
         * later returned by getType.
         */
        public PageType(int type, String packageName) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                Object[] initArgs = new Object[2];
                context.initArgs = initArgs;
                initArgs[0] = type;
                initArgs[1] = packageName;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int initFlag = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            this.mType = type;
            this.mPackageName = packageName;
        }

        public String getPackageName() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048576, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mPackageName;
        }

        public int getType() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                // Method ids differ within a class but repeat across classes, which is harmless
                // because each class consults its own $ic.
                InterceptResult invokeV = interceptable.invokeV(1048577, this);
                if (invokeV != null) {
                    return invokeV.intValue;
                }
            }
            // With no patch, new PageType(TYPE_DETAIL, "pkg").getType() returns 2 here.
            return this.mType;
        }
    }

    /**
     * Holds no state of its own; subclasses must supply parseCmdList and parseDefaultCmd.
     */
    public UICallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * The four animation getters all default to 0 when no patch answers, so callers must treat 0
     * as the no-custom-animation value rather than as a resource id.
     */
    public int getEndEnterAnim(Activity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048576, this, activity);
            if (invokeL != null) {
                return invokeL.intValue;
            }
        }
        return 0;
    }

    public int getEndExitAnim(Activity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048577, this, activity);
            if (invokeL != null) {
                return invokeL.intValue;
            }
        }
        return 0;
    }

    /**
     * Defaults to null, not an empty list, so callers must null-check before iterating; the raw
     * List element type is not fixed here.
     */
    public List getExtraInstalledListItems(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048578, this, context);
            if (invokeL != null) {
                return (List) invokeL.objValue;
            }
        }
        return null;
    }

    /**
     * Same contract as the installed variant: null unless a subclass or patch supplies a list.
     */
    public List getExtraUninstalledListItems(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048579, this, context);
            if (invokeL != null) {
                return (List) invokeL.objValue;
            }
        }
        return null;
    }

    /**
     * Returns null by default, which callers must treat as no filtering; the raw Set leaves the
     * element type to the subclass.
     */
    public Set getFilterList() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048580, this);
            if (invokeV != null) {
                return (Set) invokeV.objValue;
            }
        }
        return null;
    }

    /**
     * Required in every concrete subclass; the two String parameters are passed through unnamed,
     * so their meaning is set by the implementation.
     */
    public abstract List parseCmdList(Context context, String str, String str2);

    /**
     * Like parseCmdList, required of every subclass; returns a single CommonCmd instead of a list.
     */
    public abstract CommonCmd parseDefaultCmd(Context context, String str, String str2);

    public int getStartEnterAnim(Activity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048581, this, activity);
            if (invokeL != null) {
                return invokeL.intValue;
            }
        }
        return 0;
    }

    public int getStartExitAnim(Activity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048582, this, activity);
            if (invokeL != null) {
                return invokeL.intValue;
            }
        }
        return 0;
    }

    /**
     * The lifecycle hooks are no-ops unless patched; the interceptor call is made for its side
     * effect and nothing follows it, so subclasses override to act.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, PageType pageType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLLL(1048583, this, activity, savedInstanceState, pageType);
        }
    }

    /**
     * The PageType argument lets an override distinguish center and detail pages during teardown.
     */
    public void onActivityDestroyed(Activity activity, PageType pageType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(1048584, this, activity, pageType);
        }
    }

    public void onActivityPaused(Activity activity, PageType pageType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(1048585, this, activity, pageType);
        }
    }

    public void onActivityResumed(Activity activity, PageType pageType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(1048586, this, activity, pageType);
        }
    }

    /**
     * Receives the outgoing Bundle, so an override can add its own state alongside the activity's.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState, PageType pageType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLLL(1048587, this, activity, outState, pageType);
        }
    }

    public void onActivityStarted(Activity activity, PageType pageType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(1048588, this, activity, pageType);
        }
    }

    /**
     * Last hook in the class and, like the others, only forwards to the patch when one is
     * installed.
     */
    public void onActivityStopped(Activity activity, PageType pageType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(1048589, this, activity, pageType);
        }
    }
}

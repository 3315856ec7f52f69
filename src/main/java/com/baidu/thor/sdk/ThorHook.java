/*
 * Registers callbacks on methods or constructors and hands each member to the hook entity held by
 * ThorManager, which must be set before any hook is made. A static map ties each member to one
 * CallbackDispatcher, so later callbacks for the same member join its list instead of hooking
 * again. The public entry points log failures instead of throwing them.
 */
package com.baidu.thor.sdk;

import com.baidu.thor.common.ThorLog;
import com.baidu.thor.sdk.exceptions.HookMethodException;
import com.baidu.thor.sdk.ioc.entity.IHookCallback;
import com.baidu.thor.sdk.manager.ThorManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ThorHook {

    /**
     * Maps each hooked Member to its CallbackDispatcher; it is also the lock that guards
     * registration.
     */
    public static final HashMap sHookedMethodCallbacks = new HashMap();
    public static final String TAG = "Thor";

    /**
     * 查找并hook相应方法
     *
     * @param clazz      类
     * @param methodName hook的方法名
     * @param callback   回调函数
     * @param parameters 参数类型
     */
    public static void findAndHookMethod(Class clazz, String methodName, IHookCallback callback, Class... parameters) {
        try {
            if (clazz == null || methodName == null || methodName.length() == 0 || callback == null) {
                throw new HookMethodException("Method findAndHookMethod param is not correct.");
            }
            // Lookup goes through the reflection cache; a missing method throws and is logged
            // below.
            Method hookedMethod = ThorHelpers.findMethodExact(clazz, methodName, parameters);
            hookMethod(hookedMethod, callback);
        } catch (HookMethodException e) {
            ThorLog.e(TAG, "Hook failed.", e);
        }
    }

    /**
     * 通过反射获取class中的构造方法并hook
     *
     * @param clazz Hook构造方法的类
     */
    public static void hookAllConstructors(Class clazz, IHookCallback callback) {
        try {
            if (clazz == null || callback == null) {
                throw new HookMethodException("Method findAndHookMethod param is not correct.");
            }
            Constructor[] constructorList = clazz.getDeclaredConstructors();
            // Each declared constructor gets the same callback; an exception on one leaves the
            // loop, so the remaining constructors are not hooked.
            for (Constructor constructor : constructorList) {
                hookMethod(constructor, callback);
            }
        } catch (HookMethodException e) {
            ThorLog.e(TAG, "Hook failed.", e);
        }
    }

    public static void hookMethod(Member hookedMethod, IHookCallback callback) throws HookMethodException {
        if (ThorManager.getInstance().getHookEntity() == null) {
            throw new HookMethodException("Hook Entity is null.Please load Hook Entity or setHookEntity.");
        }

        if (hookedMethod == null || callback == null) {
            throw new HookMethodException("hookedMethod or hookCallback is null.");
        }
        CallbackDispatcher dispatcher;
        synchronized (sHookedMethodCallbacks) {
            dispatcher = (CallbackDispatcher) sHookedMethodCallbacks.get(hookedMethod);
            // Member already hooked: just append the callback; the entity is not asked to hook it
            // a second time.
            if (dispatcher != null) {
                synchronized (dispatcher) {
                    dispatcher.callbacks.add(callback);
                }
                return;
            }

            dispatcher = new CallbackDispatcher();
            synchronized (dispatcher) {
                dispatcher.callbacks.add(callback);
            }
            sHookedMethodCallbacks.put(hookedMethod, dispatcher);
        }
        // Runs outside the map lock and only for the first callback on a member, passing the
        // dispatcher so all later callbacks are reached through it.
        ThorManager.getInstance().getHookEntity().hookMethod(hookedMethod, dispatcher);
    }

    public static boolean isJavaHookInit() {
        return ThorManager.getInstance().getHookEntity() != null;
    }
}

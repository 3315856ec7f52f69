/*
 * Resolves a declared method by its exact name and parameter types through reflection and makes it
 * accessible. It memoizes the outcome, misses included, in a static map keyed by a text signature
 * built from the class, name and parameter types.
 */
package com.baidu.thor.sdk;

import com.baidu.thor.sdk.exceptions.HookMethodException;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ThorHelpers {

    public final static HashMap methodCache = new HashMap();

    public static Method findMethodExact(Class clazz, String methodName, Class... params) throws HookMethodException {
        // Key example: class a.B, method foo, params int and String gives
        // a.B#foo(int,java.lang.String)#exact.
        String fullMethodName = clazz.getName() + '#' + methodName + getParametersString(params) + "#exact";
        if (methodCache.containsKey(fullMethodName)) {
            Method method = (Method) methodCache.get(fullMethodName);
            // A stored null records an earlier failed lookup, so the miss is reported again
            // without repeating reflection.
            if (method == null) {
                throw new HookMethodException("No such method: " + fullMethodName);
            }
            return method;
        }

        try {
            Method method = clazz.getDeclaredMethod(methodName, params);
            method.setAccessible(true);
            methodCache.put(fullMethodName, method);
            return method;
        } catch (NoSuchMethodException e) {
            methodCache.put(fullMethodName, null);
            throw new HookMethodException("No such method: " + fullMethodName, e);
        }
    }

    public static String getParametersString(Class... clazzes) {
        StringBuilder sb = new StringBuilder("(");
        boolean first = true;
        for (Class clazz : clazzes) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            // A null entry in the parameter array is written as the word null rather than
            // throwing.
            sb.append(clazz != null ? clazz.getCanonicalName() : "null");
        }
        sb.append(")");
        return sb.toString();
    }
}

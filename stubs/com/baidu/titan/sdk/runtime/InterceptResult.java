/*
 * Stand-in for the vendor hot-patch runtime (Titan). Nothing is ever patched here: no interceptor is
 * installed, so every guarded method runs its own body.
 */
package com.baidu.titan.sdk.runtime;

public class InterceptResult {
    public Interceptable interceptor;
    public int flags;
    public Object objValue;
    public boolean booleanValue;
    public int intValue;
    public long longValue;
    public float floatValue;
    public double doubleValue;
}

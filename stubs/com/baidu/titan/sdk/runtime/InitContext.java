/*
 * Stand-in for the vendor hot-patch runtime (Titan). Nothing is ever patched here: no interceptor is
 * installed, so every guarded method runs its own body.
 */
package com.baidu.titan.sdk.runtime;

public class InitContext {
    public int flag;
    public Object thisArg;
    public Object[] initArgs;
    public Object[] callArgs;
}

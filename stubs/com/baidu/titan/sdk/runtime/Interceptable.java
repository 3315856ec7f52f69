/*
 * Stand-in for the vendor hot-patch runtime (Titan). Nothing is ever patched here: no interceptor is
 * installed, so every guarded method runs its own body.
 */
package com.baidu.titan.sdk.runtime;

public interface Interceptable {
    InterceptResult invokeV(int methodKey, Object thiz);
    InterceptResult invokeL(int methodKey, Object thiz, Object a0);
    InterceptResult invokeLL(int methodKey, Object thiz, Object a0, Object a1);
    InterceptResult invokeLLL(int methodKey, Object thiz, Object a0, Object a1, Object a2);
    InterceptResult invokeLLLL(int methodKey, Object thiz, Object a0, Object a1, Object a2, Object a3);
    InterceptResult invokeI(int methodKey, Object thiz, int a0);
    InterceptResult invokeII(int methodKey, Object thiz, int a0, int a1);
    InterceptResult invokeIL(int methodKey, Object thiz, int a0, Object a1);
    InterceptResult invokeLI(int methodKey, Object thiz, Object a0, int a1);
    InterceptResult invokeLII(int methodKey, Object thiz, Object a0, int a1, int a2);
    InterceptResult invokeLIII(int methodKey, Object thiz, Object a0, int a1, int a2, int a3);
    InterceptResult invokeLIL(int methodKey, Object thiz, Object a0, int a1, Object a2);
    InterceptResult invokeLLI(int methodKey, Object thiz, Object a0, Object a1, int a2);
    InterceptResult invokeLLZ(int methodKey, Object thiz, Object a0, Object a1, boolean a2);
    InterceptResult invokeLZ(int methodKey, Object thiz, Object a0, boolean a1);
    InterceptResult invokeZL(int methodKey, Object thiz, boolean a0, Object a1);
    InterceptResult invokeILL(int methodKey, Object thiz, int a0, Object a1, Object a2);
    InterceptResult invokeIIL(int methodKey, Object thiz, int a0, int a1, Object a2);
    InterceptResult invokeZ(int methodKey, Object thiz, boolean a0);
    InterceptResult invokeF(int methodKey, Object thiz, float a0);
    InterceptResult invokeJ(int methodKey, Object thiz, long a0);
    InterceptResult invokeB(int methodKey, Object thiz, byte a0);
    InterceptResult invokeLJ(int methodKey, Object thiz, Object a0, long a1);
    InterceptResult invokeCommon(int methodKey, Object thiz, Object[] args);
    void invokeUnInit(int methodKey, InitContext initContext);
    void invokeInitBody(int methodKey, InitContext initContext);
}

/*
 * Stand-in for the host framework's event bus callback (com.baidu.searchbox.bdeventbus).
 */
package com.baidu.searchbox.bdeventbus

fun interface Action<T> {
    fun call(type: T)
}

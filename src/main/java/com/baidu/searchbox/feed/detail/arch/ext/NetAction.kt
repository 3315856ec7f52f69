/*
 * Network request actions: Loading and Failure carry a Class, Success carries nullable data, and
 * each carries an Int type.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import com.baidu.searchbox.feed.detail.frame.Action

sealed class NetAction : Action {

    data class Loading(var clazz: Class<*>, var type: Int) : NetAction()

    data class Success(var data: Any?, var type: Int) : NetAction()

    data class Failure(var clazz: Class<*>, var throwable: Throwable?, var type: Int) :
        NetAction()
}

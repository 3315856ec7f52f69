/*
 * Supplies a new ObteVexGroupChat instance on each invocation.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.obtevex.ObteVexGroupChat

object DefaultStateProvider : () -> ObteVexGroupChat {
    override fun invoke(): ObteVexGroupChat = ObteVexGroupChat()
}

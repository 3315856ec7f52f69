/*
 * Stand-in for the host scheme framework's configuration (com.baidu.searchbox.unitedscheme): the
 * scheme head of the app's own links.
 */
package com.baidu.searchbox.unitedscheme

object SchemeConfig {
    @JvmStatic
    fun getSchemeHead(): String = "xiaoyan"
}

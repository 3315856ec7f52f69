/*
 * Carries a login status change code; the default zero matches neither LOGGED_IN nor LOGGED_OUT.
 */
package model

data class LoginStatusChangeData(
    val change:Int = 0
){
    companion object {
        const val LOGGED_IN  = 1
        const val LOGGED_OUT = 2

        /** 创建 [LoginStatusChangeData] 的工厂实例 */
        val factory = LoginStatusFactory()
    }
}

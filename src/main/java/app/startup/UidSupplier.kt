/*
 * Returns the current uid from the identity manager each time it is invoked.
 */
package app.startup

import com.baidu.searchbox.util.BaiduIdentityManager

object UidSupplier : () -> String {

    override fun invoke(): String = BaiduIdentityManager.getInstance().uid
}

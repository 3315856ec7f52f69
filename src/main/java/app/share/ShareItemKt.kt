/*
 * Copies a share item as a ShareItemCopy, keeping its own icon or title where null is passed and
 * always keeping value.
 */
package app.share

import android.graphics.drawable.Drawable

/**
 * 用来复制item的扩展函数，参数为空默认复制自身的。
 */
fun ShareItem.copy(
    icon: Drawable? = null,
    title: String? = null
): ShareItem {
    return ShareItemCopy(this, icon ?: this.icon, title ?: this.title, value)
}

package app.share

import android.graphics.drawable.Drawable

/**
 * 用来装载分享项的基础实体类。是一个抽象类，需要后续进一步实现具体的，
 * 可以声明新的抽象属性或抽象方法，也可以实现通用方法。
 */
abstract class ShareItem(
    val icon: Drawable?,
    val title: String,
    val value: String
) {
    /**
     * 获取view的item type用来区分不同的复写的ViewHolder。
     */
    abstract fun getViewType(): Int
}

/*
 * Fallback click callback that accepts a menu position and ignores it.
 */
package picker.menu

object DefaultPositionCallback : (Int) -> Unit {
    override fun invoke(position: Int) {
        // 默认的位置点击回调，不做任何处理
        consumePosition(position)
    }

    private fun consumePosition(position: Int) {
        // 空实现
    }
}

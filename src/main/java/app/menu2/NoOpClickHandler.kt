package app.menu2

/**
 * 一个无操作的默认点击处理器，用于在 [MenuAdapter] 初始化时提供空实现。
 *
 * 调用方可以通过 [MenuAdapter.setOnItemClick] 替换为实际逻辑。
 */
internal val NoOpClickHandler: (Int, Any, Int) -> Unit = { _, _, _ -> }

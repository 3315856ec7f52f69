package app.annotations

/**
 * 谓词：围绕 Tab 的判定（无副作用，纯计算）。
 */
object TabPredicate {

    /** Tab 是否是"历史"页 */
    fun isHistoryTab(tabId: String): Boolean = tabId == "history"

}

/*
 * Builds the fixed states of the two-step attribute sheet; each call constructs a new state
 * object.
 */
package app.user.attribute

/**
 * The sheet's two cards: the sex card first (gender 2 until one is tapped), then the age card with
 * no generation picked. The button labels are the ones NextButtonView acts on.
 */
object ModelCacheManager {
    @JvmStatic
    fun initialState() = UserAttributeDialogUiState(1, "你的性别", UserGender(2), "下一步")

    @JvmStatic
    fun ageCardState() = UserAttributeDialogUiState(2, "你的年龄", UserGeneration(null), "开始使用")
}

/*
 * Mutable tip text state, shown by default with an uploading label.
 */
package app.tip

data class TipTextUiState(
    @JvmField var isShow: Boolean = true,
    @JvmField var text: String = "上传中..."
) {
    companion object
}

package app.user.attribute

/**
 * Dialog snapshot; selection changes replace it via copy, never mutate it.
 */
data class UserAttributeDialogUiState(
    val step: Int,
    val mainTitle: String,
    val attribute: InputModeBridge,
    val confirmText: String,
) {
    companion object
}

package app.tip

/**
 * What the picked-image preview shows: the image, the status icon, the tip text and whether retry
 * is offered.
 */
data class ImageInputUiState(
    val image: ImageState,
    val icon: BaseTipState,
    val tip: TipTextUiState,
    val retryVisible: Boolean
)

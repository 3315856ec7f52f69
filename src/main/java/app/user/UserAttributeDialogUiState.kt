package app.user

/**
 * UI state model representing the selected user attributes in dialog.
 */
data class UserAttributeDialogUiState(
    val gender: Gender = Gender(2),
    val generation: UserGeneration = UserGeneration(null)
)

/*
 * Carries the counts of new and existing documents for the conflict dialog.
 */
package distribution.ui

data class ConflictDialogUiState(
    val newDocumentsCount: Int,
    val existingDocumentsCount: Int,
)

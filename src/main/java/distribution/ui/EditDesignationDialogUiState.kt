/*
 * Holds the designation text being edited in its dialog, starting empty.
 */
package distribution.ui

data class EditDesignationDialogUiState(
    val designation: String = "",
)

/*
 * Holds the screen state, which is only the current search keyword.
 */
package invoice.ui

data class InvoicesWithReferenceScreenUiState(
    val keyword: String = ""
)

/*
 * Screen state that holds only a keyword, empty by default.
 */
package invoice.ui

data class InvoicesWithReferenceScreenUiState(
    val keyword: String = "",
)

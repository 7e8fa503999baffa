/*
 * Holds the search query and an input state key, both starting empty.
 */
package distribution.ui

data class SearchUiState(
    val searchQuery: String = "",
    val inputStateKey: String = "",
)

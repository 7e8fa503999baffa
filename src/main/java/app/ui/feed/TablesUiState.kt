package app.ui.feed

import androidx.compose.ui.geometry.Offset
import tables2.Table

/** The add-table dialog of the floor-map setup: hidden, or open for a spot on the map. */
sealed interface TablesUiState {

    data object Hidden : TablesUiState

    /** [nameInput] is the map spot the new table goes to; [tables] are the group's tables not yet placed. */
    data class Visible(
        val nameInput: Offset?,
        val groupName: String?,
        val tables: List<Table>,
    ) : TablesUiState
}

/*
 * Models the table layout as Loading, Failure or Data, which maps each TableSelection to its
 * tables and defaults to ItemType.TYPE_1.
 */
package tables

import app.model2.ItemType

sealed interface TableLayoutState {

    data object Loading : TableLayoutState

    data class Failure(
        val failureType: BillRequestType,
    ) : TableLayoutState

    data class Data(
        val tableGroups: Map<TableSelection, List<TableUiState>> = emptyMap(),
        val selectedTableLayoutType: ItemType = ItemType.TYPE_1
    ) : TableLayoutState
}

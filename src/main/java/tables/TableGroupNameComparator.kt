/*
 * Orders TableUiState entries by name with compareValues' natural String ordering.
 */
package tables

class TableGroupNameComparator : Comparator<TableUiState> {

    override fun compare(o1: TableUiState, o2: TableUiState): Int {
        return compareValues(o1.name, o2.name)
    }
}

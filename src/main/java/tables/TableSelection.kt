/*
 * Chooses either all available tables or one user-defined group.
 */
package tables

import tables2.TableGroup

sealed interface TableSelection {

    data object AllAvailableTables : TableSelection

    data class UserDefined(val id: TableGroup.Id, val name: String) : TableSelection
}

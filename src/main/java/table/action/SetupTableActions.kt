package table.action

/** Closes the add-table dialog of the floor-map setup without adding a table. */
internal data object DismissTableDialog : TableAction.TableUpdateAction

/** Clears the selected table of the floor-map setup. */
internal data object ClearTableSelection : TableAction.TableUpdateAction

/** Opens the dialog that asks before the selected table is deleted. */
internal data object ShowDeleteDialog : TableAction.TableUpdateAction

/** Closes the delete dialog and keeps the table. */
internal data object HideDeleteDialog : TableAction.TableUpdateAction

/** Deletes the selected table from the map. */
internal data object ConfirmDeleteTable : TableAction.TableUpdateAction

/*
 * Gives a table selection's label: its own name if user-defined, else a localized string. A new
 * subtype needs its own branch.
 */
package app.billing.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tables.TableSelection

@Composable
internal fun BillItemLabel(selection: TableSelection) =
    when (selection) {
        is TableSelection.UserDefined -> selection.name
        is TableSelection.AllAvailableTables -> stringResource(id = R.string.table_selector_all_available_tables)
    }

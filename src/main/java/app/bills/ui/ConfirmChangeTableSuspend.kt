/*
 * Parks the bill on the new table through the park-bill delegate, with OPEN_TABS as the source
 * screen.
 */
package app.bills.ui

import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen

internal fun OpenTabsMapScreenViewModel.confirmChangeTableSuspend(billId: String, newTableId: Long) {
    parkBillToTableDelegate.parkBillToTable(billId, newTableId, ParkBillSourceScreen.OPEN_TABS)
}

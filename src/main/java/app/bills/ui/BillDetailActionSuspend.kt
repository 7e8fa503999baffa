/*
 * Hands a change-table action to the navigation use case, passing the bill id's raw value and
 * OPEN_TABS as source.
 */
package app.bills.ui

import sale.action.ParkedBillAction
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen

internal suspend fun OpenTabsMapScreenViewModel.billDetailActionSuspend(action: ParkedBillAction.ChangeTable) {
    navigateToParkBillToTableUseCase(action.billId.value, ParkBillSourceScreen.OPEN_TABS)
}

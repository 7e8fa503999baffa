/*
 * Decides whether a secondary VAT choice is needed for a bill: it reads the bill's current value,
 * then its items, and returns true only when some item has a secondary VAT group present and the
 * value from observeLogLevel is APPLY_ON_BILL.
 */
package sale.overview.usecase

import app.bill.Bill
import app.settings4.SettingsStore
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import config.Setting
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler

class IsSelectBillVatRequiredUseCase(
    private val billRepository: BillRepositoryImpl,
    private val vatRepository: BillItemRepositoryImpl,
    private val remoteSettingsRepository: SettingsStore,
) {
    private val logger by lazy { LogEventHandler(tag = "IsSelectBillVatRequiredUseCase") }

    suspend operator fun invoke(billId: String): Boolean {
        val bill = billRepository.observeBill(billId).first()
        // A missing bill is logged as a warning and counts as not required.
        if (bill == null) {
            logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to check if select vat is required. Bill is null ${Bill.BillId(billId)}", null) }
            return false
        }

        // A null item list is treated as empty, giving false.
        val isSecondaryVatAvailable = vatRepository.getItemsFlow(billId).first()
            .orEmpty()
            .any { it.isVatGroupSecondaryPresent }

        return isSecondaryVatAvailable &&
            remoteSettingsRepository.observeLogLevel().first() == Setting.SecondaryVatMode.SecondaryVatOption.APPLY_ON_BILL
    }
}

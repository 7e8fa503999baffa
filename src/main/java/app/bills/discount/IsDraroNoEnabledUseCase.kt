/*
 * Combines the bill's flow with three SettingsStore flows into one Boolean flow, which emits again
 * whenever any source emits. The result is true only for an existing bill of type Sale, when the
 * flag bound as documentDiscountDisabled is false and the percent and value flags are not both
 * true. Each computed value is logged.
 */
package app.bills.discount

import app.bill.Bill.BillId
import app.bill.BillType
import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import logging.LogEvent
import logging.LogEventHandler

/**
 * Exposes whether discounts are allowed to be applied to a bill based on its type
 * and the current discount-related settings.
 */
class IsDraroNoEnabledUseCase(
    private val billRepository: BillRepositoryImpl,
    private val sourceProvider: SettingsStore,
) {
    private val logger by lazy { LogEventHandler("IsDraroNoEnabledUseCase") }

    fun observeBill(billId: BillId): Flow<Boolean> {
        return combine(
            flow = billRepository.observeBill(billId = billId.value),
            flow2 = sourceProvider.observeSync(),
            flow3 = sourceProvider.observeVolume(),
            flow4 = sourceProvider.observeExports(),
        ) { bill, documentDiscountDisabled, percentDiscountDisabled, valueDiscountDisabled ->

            val isEnabled =
                bill?.type == BillType.Sale && !documentDiscountDisabled &&
                    !(percentDiscountDisabled && valueDiscountDisabled)

            // Logs at warning level on every emission, listing each input next to the result.
            logger {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message =
                        "Is bill discount enabled: $isEnabled [billType=${bill?.type}, " +
                            "documentDiscountDisabled=$documentDiscountDisabled, percentDiscountDisabled=$percentDiscountDisabled, " +
                            "valueDiscountDisabled=$valueDiscountDisabled]",
                )
            }
            // Examples: Sale, false, true, false gives true; Sale, false, true, true gives false;
            // a null bill gives false whatever the settings.
            isEnabled
        }
    }
}

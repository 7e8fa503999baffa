package app.bills.usecase

import app.flow.isNegative
import app.settings4.SettingsStore
import bills.data.repository.BillItemRepositoryImpl
import config.Setting
import kotlinx.coroutines.flow.first

class GetBillItemSecondaryActionsUseCase(
        private val billRepository: BillItemRepositoryImpl,
        private val secondaryActionsSource: SettingsStore
) {

    private val log by lazy { GetBillItemSecondaryActionsName() }

    /**
     * An empty set means the item was not found, because any found item always gets STOCK.
     */
    suspend fun getSecondaryActions(itemId: String): Set<BillItemEditAction> {
        // Only the current value of each flow is read, so later changes to the item or settings
        // are not reflected.
        val billItem = billRepository.observeItems(itemId).first()
        if (billItem == null) {
            log(BillItemNotFoundLogMessage(itemId))
            return emptySet()
        }

        return buildSet<BillItemEditAction> {
            // An option to edit stock is always present
            add(BillItemEditAction.STOCK)

            // An option to edit notes is present only if the print order is enabled
            if (billItem.printOrder.enabled) {
                add(BillItemEditAction.UPDATE_NOTES)
            }

            // VAT can be updated for negative bill items
            if (billItem.quantity.isNegative()) {
                add(BillItemEditAction.UPDATE_VAT)
            }

            // Secondary VAT can be selected for items with a secondary VAT group when it is applied per item
            if (billItem.isVatGroupSecondaryPresent
                    && secondaryActionsSource.observeLogLevel().first() == Setting.SecondaryVatMode.SecondaryVatOption.APPLY_ON_ITEM) {
                add(BillItemEditAction.SELECT_SECONDARY_VAT)
            }
        }.also {
            log(BillItemSecondaryActionsLogMessage(it))
        }
    }
}

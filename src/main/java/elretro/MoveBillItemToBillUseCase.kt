/*
 * Moves a bill item, or part of its quantity, from its current bill to another bill, and returns a
 * result telling whether the move was done. The invoke method loads the item from the repository
 * and chooses to move the whole item or to move part of its quantity. A partial move inserts a
 * copy with a fresh id on the target bill and writes the reduced original back. After any
 * completed move, the source bill is checked against the stored split bill id. If they match and
 * the source bill is now empty, the code waits on the delayer and then stops splitting.
 */
package elretro

import app.bill.Bill
import app.bill.BillItem
import app.bills.ElreTroSettingsStorage
import app.flow.approxEquals
import app.flow.NumberUtils
import app.flow.CoreUtils.randomUuid
import app.provider.articles.MeasureUnit
import bills.data.repository.BillItemRepositoryImpl
import kotlin.math.absoluteValue
import kotlin.math.withSign
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import logging.LogEvent
import logging.LogEventHandler

class MoveBillItemToBillUseCase(
    private val billRepository: BillItemRepositoryImpl,
    private val dispatchers: ElreTroSettingsStorage,
    private val delayer: Delayer,
    private val cancelSplittingUseCase: StopElreTroUseCase,
) {

    private val events by lazy { LogEventHandler("MoveBillItemToBillUseCase") }

    /**
     * All moves the whole item, Custom names an absolute quantity, and a null choice lets invoke
     * pick a default.
     */
    sealed interface MoveQuantity {
        data object All : MoveQuantity
        data class Custom(val quantity: Double) : MoveQuantity
    }

    suspend operator fun invoke(
        billItemId: BillItem.BillItemId,
        billId: Bill.BillId,
        quantity: MoveQuantity?,
    ): MoveResult {
        // Only the first emission is read; a missing item makes error throw instead of returning a
        // result.
        val billItem = billRepository.observeItems(billItemId.value).first()
            ?: error("Cannot move bill item" +
                    " - bill item with id: $billItemId not found")

        // The source bill id is kept for the split check at the end, because the move changes
        // billId on the stored item.
        val billItemBillId = billItem.billId
        events {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Moving bill item [$quantity] with id: $billItemId" +
                        " from bill with id: $billItemBillId" +
                        " to bill with id: $billId"
            )
        }

        val billItemQuantity = billItem.quantity
        if (quantity == MoveQuantity.All) {
            moveWholeItem(billItem, billId)
        } else if (quantity is MoveQuantity.Custom) {
            val customQuantity = quantity.quantity
            // Quantities are compared as absolute values because an item quantity may be negative,
            // e.g. item -3 with Custom(5) returns MaxQuantityExceeded(3.0).
            val billItemQuantityAbsolute = billItemQuantity.absoluteValue

            if (customQuantity > billItemQuantityAbsolute) {
                events { LogEvent.MessageEvent.WarningMessageEvent("Cannot move bill item - quantity to move is greater or equal to original quantity") }
                return MoveResult.MaxQuantityExceeded(maxAllowedQuantity = billItemQuantityAbsolute)
            } else if (NumberUtils.isZero(customQuantity)) {
                events { LogEvent.MessageEvent.WarningMessageEvent("Cannot move bill item - quantity to move is zero") }
                return MoveResult.ZeroQuantity
            }


            // A quantity about equal to the whole amount moves the item itself, so no remainder of
            // about zero is left behind.
            if (customQuantity.approxEquals(billItemQuantityAbsolute)) {
                moveWholeItem(billItem, billId)
            } else {
                moveCustomQuantity(billItem, billId, customQuantity)
            }
        } else {
            // With no quantity given, a whole-numbered non-weight item moves one unit: 4 leaves 3
            // and -3 moves -1 and leaves -2, while 1, 2.5 or any weight quantity moves whole.
            val expandedDropdownMenuQuantity = billItemQuantity.absoluteValue
            val shouldExpandItem = !expandedDropdownMenuQuantity.approxEquals(1.0)
                    && billItem.measureUnit?.type != MeasureUnit.MeasureUnitType.WEIGHT
                    && billItemQuantity.rem(1.0).approxEquals(0.0)

            if (shouldExpandItem) {
                moveCustomQuantity(billItem, billId, newQuantity = 1.0)
            } else {
                moveWholeItem(billItem, billId)
            }
        }

        // Reached only after a move, because both rejected cases return early.
        cancelElreTroForOriginalBill(billOriginalId = billItemBillId)

        return MoveResult.Success
    }

    private suspend fun cancelElreTroForOriginalBill(
        billOriginalId: Bill.BillId,
    ) {
        // A null split bill id means there is nothing to stop.
        val billId = dispatchers.fenroTecFlow.first() ?: return

        if (billId != billOriginalId) {
            // The bill from which the item was moved is not the one being split.
            return
        }

        // A null item list counts as empty, so splitting is stopped.
        val items = billRepository.getItemsFlow(billId.value).first().orEmpty()
        if (items.isNotEmpty()) {
            // The bill being splitted still contains items. Do not do anything.
            return
        }

        events { LogEvent.MessageEvent.WarningMessageEvent("Cancelling bill splitting for bill with id: $billId") }

        delayer.delay()

        cancelSplittingUseCase.stopElreTro()
    }

    private suspend fun moveCustomQuantity(
        billItem: BillItem,
        billId: Bill.BillId,
        newQuantity: Double,
    ) {
        val originalQuantity = billItem.quantity
        // The moved amount takes the original's sign: original -5 with 2 gives -2, leaving -5 -
        // (-2) = -3.
        val newQuantity = newQuantity.withSign(originalQuantity)

        events { LogEvent.MessageEvent.WarningMessageEvent("Moving custom quantity: $newQuantity") }

        // The copy gets a new id and creation time on the target bill, while the original keeps
        // its id.
        val billItemCopy = billItem.copy(
            id = BillItem.BillItemId(randomUuid()),
            billId = billId,
            createdAtUtc = Clock.System.now(),
            quantity = newQuantity
        )
        // The new item goes through sendNumber, and the reduced original is written back with
        // insertItem.
        billRepository.sendNumber(billItemCopy)

        // Update the original item with the new quantity
        val billItemOriginalQuantityUpdated = billItem.copy(
            quantity = billItem.quantity - newQuantity
        )
        billRepository.insertItem(billItemOriginalQuantityUpdated)
    }

    private suspend fun moveWholeItem(
        billItem: BillItem,
        billId: Bill.BillId,
    ) {
        events { LogEvent.MessageEvent.WarningMessageEvent("Moving whole item") }

        // Update the existing billItem - simply move it to a different bill, but same id.
        val billItemCopy = billItem.copy(
            billId = billId,
            createdAtUtc = Clock.System.now(),
        )
        billRepository.insertItem(billItemCopy)
    }

    /**
     * MaxQuantityExceeded carries the item's absolute quantity, and ZeroQuantity is returned when
     * the requested quantity counts as zero.
     */
    sealed interface MoveResult {

        data object Success : MoveResult

        data object ZeroQuantity : MoveResult

        data class MaxQuantityExceeded(val maxAllowedQuantity: Double) : MoveResult
    }
}

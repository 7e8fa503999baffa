/*
 * Checks a bill-level discount against the bill's items and, if it passes, writes it through
 * UpdateDiscount on the dispatcher of the bill repository's data source. The bill must exist, or
 * checkNotNull throws. Its items are then read once and run through a chain of checks: returned
 * items first, then the percentage range or the value limits. Both outcomes are also passed to
 * eventBus.lazyTag.value, wrapped as a valid or an invalid supplier, before the result is
 * returned.
 */
package app.bills.discount

import app.bill.Bill.BillId
import app.bill.BillItem
import app.discount.Discount
import app.flow.NumberUtils
import app.flow.isNegative
import app.flow.isPositive
import bills.data.UpdateDiscount
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.LogEvent
import logging.LogEventHandler
import validation.DiscountError

/**
 * Validates and persists a discount for a bill, logging the outcome of the validation.
 */
class AddDraroNoUseCase(
    private val billRepository: BillRepositoryImpl,
    private val discountRepository: BillItemRepositoryImpl,
    private val eventBus: DraroNoValidUseCase,
) {
    private val logger by lazy { LogEventHandler("AddDraroNoUseCase") }

    suspend operator fun invoke(
        billId: BillId,
        discount: Discount,
    ): AddDraroNoResult {
        // Only the first emission is read, so later changes to the bill are not observed here.
        val bill = billRepository.observeBill(billId.value).first()
        // The thrown message is the string form of the logger's Unit result.
        checkNotNull(bill) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(message = "No bill found for ID: $billId.", null) }
        }
        val billItems = discountRepository.getItemsFlow(billId.value).first().orEmpty()
        // A null error means the discount is acceptable for these items.
        val discountError = discountErrorFor(billItems = billItems, discount = discount)
        if (discountError != null) {
            // On this path nothing is written, so the bill's stored discount is unchanged.
            eventBus.lazyTag.value(InvalidDiscountSupplier(discount, InvalidDiscountState(discountError)))
            return AddDraroNoResult.InvalidDiscount(discountError)
        }
        eventBus.lazyTag.value(ValidDiscountSupplier(discount))
        val dataSource = billRepository.dataSource
        // UpdateDiscount runs on the dispatcher that belongs to the same data source it writes to.
        withContext(dataSource.dispatcher) {
            UpdateDiscount(
                discount = discount,
                dataSource = dataSource,
                id = billId.value,
            ).execute()
        }
        return AddDraroNoResult.Success
    }

    private fun discountErrorFor(
        billItems: List<BillItem>,
        discount: Discount,
    ): DiscountError? =
        when {
            // Any item with a negative quantity blocks both discount kinds, before any range or
            // sum check runs.
            billItems.any { it.quantity.isNegative() } -> DiscountError.ReturnedItems
            else -> discountErrorWithoutReturns(billItems = billItems, discount = discount)
        }

    private fun discountErrorWithoutReturns(
        billItems: List<BillItem>,
        discount: Discount,
    ): DiscountError? {
        // This sums totalSum over items that are not netto and have no discount yet. For example,
        // items of 30.0 with no discount, 20.0 netto and 50.0 already discounted give 30.0. Only
        // the value check uses this sum.
        val itemsWithoutDiscountSum =
            billItems.asSequence()
                .filter { !it.isNetto && it.discount == null }
                .sumOf { it.totalSum }

        // A percentage passes only inside 0.01..100.0, bounds included. So 10.0 gives null, while
        // 0.0 or 150.0 give OutOfRange.
        return when (discount) {
            is Discount.Percentage -> discount.percent.takeUnless { it in 0.01..100.0 }?.let { DiscountError.OutOfRange }
            is Discount.Valuable -> discountErrorForValuableDiscount(
                discount = discount,
                itemsWithoutDiscountSum = itemsWithoutDiscountSum,
            )
        }
    }

    private fun discountErrorForValuableDiscount(
        discount: Discount.Valuable,
        itemsWithoutDiscountSum: Double,
    ): DiscountError? =
        when {
            // Zero and negative values are rejected before any comparison with the sum.
            !discount.value.isPositive() -> DiscountError.NotGreaterThanZero
            // The eligible sum must reach the value as judged by NumberUtils.approxGreaterOrEqual.
            // For example, a sum of 30.0 against a value of 40.0 gives GreaterThanTotalSum.
            !NumberUtils.approxGreaterOrEqual(itemsWithoutDiscountSum, discount.value) -> DiscountError.GreaterThanTotalSum
            else -> null
        }

    sealed interface AddDraroNoResult {
        data object Success : AddDraroNoResult

        data class InvalidDiscount(
            val error: DiscountError,
        ) : AddDraroNoResult

        data object Idle : AddDraroNoResult
    }
}

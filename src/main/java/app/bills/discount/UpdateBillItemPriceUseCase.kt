package app.bills.discount

import app.bill.BillItem
import bills.data.repository.BillItemRepositoryImpl
import app.bills.discount.ItemDiscountValidationUseCase.ItemDiscountValidationResult
import common.model.ErrorModel
import app.lookup.LookupResult
import discount2.DiscountValueCalculator
import kotlinx.coroutines.flow.first

/**
 * Use case responsible for updating the price of a bill item.
 *
 * This use case allows for updating the price of a bill item, recalculating related properties,
 * and validating discounts before saving the item.
 *
 * @constructor Injects the necessary dependencies for fetching, updating, and validating bill items.
 *
 * @property itemRepository The repository for accessing bill items.
 * @property analytics Used for calculating discount values based on bill item properties.
 * @property errorMapper The validation use case to check if discounts are valid for the bill item.
 */
class UpdateBillItemPriceUseCase(
    private val itemRepository: BillItemRepositoryImpl,
    private val analytics: DiscountValueCalculator,
    private val errorMapper: ItemDiscountValidationUseCase
) {
    /**
     * The handler is built by LoggerTag on first use, so only a failed lookup creates it.
     */
    private val lazyLogger by lazy(LoggerTag)

    /**
     * Updates the price of a bill item, recalculating its discount value and validating any discount.
     *
     * @param billItemId The ID of the bill item to update.
     * @param newPrice The new price for the bill item.
     * @param isNetto Whether the new price is netto or not.
     * @return A [UpdatePriceResult] indicating whether the update was successful or not.
     */
    suspend operator fun invoke(
        billItemId: BillItem.BillItemId,
        newPrice: Double,
        isNetto: Boolean?
    ): UpdatePriceResult = run {

        // Only the first emitted value is read, so later changes to the item are not awaited.
        val billItemOrNull = itemRepository.observeItems(billItemId.value).first()
        if (billItemOrNull == null) {
            // Logs an error naming the id, then reports NotFound to the caller.
            lazyLogger(BillItemIdError(billItemId = billItemId))

            return UpdatePriceResult.Failure(LookupResult.NotFound)
        }

        // The result of the new price and the stored quantity becomes totalSum. The third argument
        // is always null here.
        val discountValue = analytics.calculateDiscountValue(newPrice, billItemOrNull.quantity, null)

        // A null isNetto keeps the stored flag. Example: stored true, passed null gives true.
        val updatedBillItem = billItemOrNull.copy(
            isNetto = isNetto ?: billItemOrNull.isNetto,
            unitPriceInclVat = newPrice,
            totalSum = discountValue
        )

        // A netto price drops the item discount without validating it
        if (isNetto == true) {
            itemRepository.insertItem(updatedBillItem.copy(discount = null))

            return UpdatePriceResult.Success
        }

        // An item without a discount counts as valid and is always saved.
        val discountError = updatedBillItem.discount?.let { discount ->
            errorMapper.validate(discount, updatedBillItem)
        } ?: ItemDiscountValidationResult.ItemDiscountValid

        // On an invalid discount nothing is written, and the stored price stays unchanged.
        if (discountError is ItemDiscountValidationResult.ItemDiscountInvalid) {
            return UpdatePriceResult.Failure(discountError.error)
        }

        itemRepository.insertItem(updatedBillItem)

        return UpdatePriceResult.Success
    }

    /**
     * Sealed interface representing the result of the update operation.
     */
    sealed interface UpdatePriceResult {
        /**
         * Represents a successful update result.
         */
        data object Success : UpdatePriceResult

        /**
         * Represents a failure result, containing the error that caused it.
         *
         * @property error The error encountered during the lookup or update process.
         */
        data class Failure(val error: ErrorModel?) : UpdatePriceResult
    }
}

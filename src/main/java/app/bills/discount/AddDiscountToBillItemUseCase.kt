/*
 * Loads a bill item by id, checks the discount with ItemDiscountValidationUseCase, and only if it
 * is valid stores a copy of the item carrying that discount. Each outcome comes back as an
 * AddDiscountResult: a missing item gives Failure with NotFound and an error log, a rejected
 * discount gives InvalidDiscount with the validator's error, and a stored one gives Success.
 */
package app.bills.discount

import app.bill.BillItem.BillItemId
import app.discount.Discount
import app.lookup.LookupResult
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler
import validation.ArticleError
import app.bills.discount.ItemDiscountValidationUseCase.ItemDiscountValidationResult

/**
 * Adds a discount to an existing bill item after it passes validation.
 */
class AddDiscountToBillItemUseCase(
    private val itemRepository: BillItemRepositoryImpl,
    private val discountValidator: ItemDiscountValidationUseCase,
) {
    private val logger by lazy { LogEventHandler("AddDiscountToBillItemUseCase") }

    suspend operator fun invoke(
        itemId: BillItemId,
        discount: Discount,
    ): AddDiscountResult {
        // Takes only the first emission of the item's flow, so this is a one-shot read and not a
        // subscription.
        val item = itemRepository.observeItems(itemId.value).first()
        if (item == null) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(message = "No bill item found for ID: $itemId.", null) }
            return AddDiscountResult.Failure(LookupResult.NotFound)
        }
        // Validation runs before any write, and an invalid discount returns early, so the stored
        // item is left untouched.
        when (val validationResult = discountValidator.validate(discount = discount, billItem = item)) {
            is ItemDiscountValidationResult.ItemDiscountInvalid ->
                return AddDiscountResult.InvalidDiscount(validationResult.error)

            is ItemDiscountValidationResult.ItemDiscountValid -> Unit
        }
        // The copy overwrites the discount field, so any discount the item already had is
        // replaced.
        itemRepository.insertItem(item.copy(discount = discount))
        return AddDiscountResult.Success
    }

    sealed interface AddDiscountResult {
        /**
         * The error is nullable, but this class only ever builds Failure with
         * LookupResult.NotFound.
         */
        data class Failure(
            val error: LookupResult.NotFound?,
        ) : AddDiscountResult

        data class InvalidDiscount(val error: ArticleError) : AddDiscountResult

        data object Success : AddDiscountResult
    }
}

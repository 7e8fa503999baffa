package app.billing.update

import app.bill.BillItem
import app.bill.BillOrderRemovedItem
import app.bills.usecase.DistributionDocumentRestrictionsUseCase
import app.bills.validation.MaxQuantityValidator
import app.flow.CoreUtils
import app.flow.isNegative
import app.flow.isPositive
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillOrderRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import logging.LogEvent

/**
 * Handles updating the quantity of a bill item in the system, including sub-items if present.
 *
 * @property repository The repository implementation responsible for managing bill items data.
 * @property notifier The notifier service for bill orders, allowing for updates to be communicated.
 * @property validator The validator responsible for ensuring that quantity updates comply with defined rules.
 * @property rateSource The source of distribution document restrictions used for checking quantity constraints.
 */
class UpdateBillItemQuantityUseCase(
    private val repository: BillItemRepositoryImpl,
    private val notifier: BillOrderRepository,
    private val validator: MaxQuantityValidator,
    private val rateSource: DistributionDocumentRestrictionsUseCase,
) {

    private val events: (() -> LogEvent) -> Unit by lazy(UpdateUseCaseTagLambda)

    /**
     * The root is updated first. Children get the same quantity only after the root succeeds. The
     * first non-success result is returned at once, and children already updated stay changed.
     */
    suspend operator fun invoke(itemId: BillItem.BillItemId, quantity: Double): Result {
        val root = repository.observeItems(itemId.value).firstOrNull()
        if (root == null) {
            events(NoBillItemFoundLambda(itemId))
            // A missing item is reported with the same error as a zero quantity change.
            return MustQuantityIsNotNullError
        }
        val restrictions = rateSource.fetchRestrictions(root.billId.value).firstOrNull()
        // With no restrictions, both increases and decreases are allowed. The check compares
        // against the root's quantity only.
        if (restrictions != null) {
            if (restrictions.quantityIncreaseEnabled.not() &&
                quantity > root.quantity
            ) {
                return MaxQuantityIncreaseDocumentError
            }
            if (restrictions.quantityDecreaseEnabled.not() &&
                quantity < root.quantity
            ) {
                return MaxQuantityDecreaseDocumentError
            }
        }

        // Success is a data object, so equality identifies it; any other result is returned
        // unchanged.
        quantityUpdateResult(quantity, root).takeUnless(Result.Success::equals)?.let {
            return it
        }

        val children = repository.getItemsByBill(
            billId = root.billId.value,
            parentId = root.id,
        )
        // The quantity is absolute, not a delta: setting the root to 3 sets each child to 3.
        children.forEach { child ->
            quantityUpdateResult(quantity, child).takeUnless(Result.Success::equals)?.let {
                return it
            }
        }
        return Result.Success
    }

    private suspend fun quantityUpdateResult(quantity: Double, billItem: BillItem): Result {
        events(UpdatingQuantityMessage(billItem, quantity))
        val validationResult = validator.validate(
            quantity = quantity,
            maxSaleQuantity = billItem.maxSaleQuantity,
        )
        return when (validationResult) {
            is MaxQuantityValidator.ValidationResult.MaxQuantityExceeded -> {
                events(
                    MaxQuantityExceededMessage(
                        quantity = quantity,
                        maxQuantity = validationResult,
                    ),
                )
                MaxQuantityExceeded(
                    maxAllowedQuantity = validationResult.maxAllowedQuantity,
                )
            }

            MaxQuantityValidator.ValidationResult.Valid -> {
                // Items with a serial number never have their quantity changed.
                val isItemPurchase = billItem.serialNumber != null
                if (isItemPurchase) {
                    return QuantityOrderedItemPurchaseError
                }
                try {
                    val parentId = billItem.billOrder
                    // Not yet ordered: the item is simply stored again with the new quantity.
                    if (parentId == null) {
                        repository.insertItem(
                            billItem.copy(
                                quantity = quantity,
                            ),
                        )
                        Result.Success
                    } else {
                        updateExistingOrderQuantity(quantity, billItem)
                    }
                } catch (cause: CancellationException) {
                    throw cause
                } catch (ex: Exception) {
                    events(
                        FailedUpdateBillItemMessage(
                            error = ex,
                            billItem = billItem,
                            quantity = quantity,
                        ),
                    )
                    MustQuantityIsNotNullError
                }
            }
        }
    }

    private suspend fun updateExistingOrderQuantity(
        quantity: Double,
        billItem: BillItem,
    ): Result {
        // Example: ordered 5, new 3 gives -2, so the item is stored as 3 and a removed-item record
        // of -2 is saved. New 7 gives +2, which goes into a new unordered item while the ordered
        // one stays at 5.
        val difference = quantity - billItem.quantity
        events(NewItemCreationMessage(quantity = difference))
        return when {
            difference.isNegative() -> {
                repository.insertItem(
                    billItem.copy(
                        quantity = quantity,
                    ),
                )
                val billOrder = billItem.billOrder
                if (billOrder != null) {
                    notifier.saveBill(
                        BillOrderRemovedItem(
                            id = BillOrderRemovedItem.RemovedItemId(CoreUtils.randomUuid()),
                            billItemId = billItem.id,
                            originalBillOrder = billOrder,
                            billOrder = null,
                            billId = billItem.billId,
                            name = billItem.name,
                            quantity = difference,
                            measureUnit = billItem.measureUnit,
                            printerId = billItem.printOrder.printerId,
                        ),
                    )
                }
                Result.Success
            }

            difference.isPositive() -> {
                // The added quantity goes into a new, not yet ordered item
                repository.sendNumber(
                    billItem.copy(
                        id = BillItem.BillItemId(CoreUtils.randomUuid()),
                        billId = billItem.billId,
                        createdAtUtc = Clock.System.now(),
                        quantity = difference,
                        billOrder = null,
                    ),
                )
                Result.Success
            }

            else -> {
                events(ZeroQuantityExistingOrderMessage)
                MustQuantityIsNotNullError
            }
        }
    }

    sealed interface Result {
        data object Success : Result
    }
}

/**
 * The change itself is not allowed: the document's restrictions forbid it, or the item was bought
 * by serial number.
 */
sealed interface QuantityNotAllowed : UpdateBillItemQuantityUseCase.Result

/** The document's restrictions forbid raising the quantity. */
data object MaxQuantityIncreaseDocumentError : QuantityNotAllowed

/** The document's restrictions forbid lowering the quantity. */
data object MaxQuantityDecreaseDocumentError : QuantityNotAllowed

/** An item with a serial number keeps its quantity. */
data object QuantityOrderedItemPurchaseError : QuantityNotAllowed

/** The quantity was not changed: the item is missing, the change is zero or storing it failed. */
data object MustQuantityIsNotNullError : UpdateBillItemQuantityUseCase.Result

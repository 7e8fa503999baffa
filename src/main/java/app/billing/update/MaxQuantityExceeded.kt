package app.billing.update

/**
 * Represents a data class that captures the outcome of an attempt to update a quantity when it exceeds
 * the allowed maximum. This occurs when a user tries to set a quantity above the specified maximum allowed.
 *
 * @property maxAllowedQuantity The maximum quantity that can be set.
 */
data class MaxQuantityExceeded(
    val maxAllowedQuantity: @Suppress("unused") Double,
) : UpdateBillItemQuantityUseCase.Result

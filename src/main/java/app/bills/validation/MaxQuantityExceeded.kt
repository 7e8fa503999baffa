/*
 * Quantity-limit outcome used inside IsArticleValidForBillUseCase's quantity check.
 */
package app.bills.validation

internal data class MaxQuantityExceeded(val maxAllowedQuantity: Double)

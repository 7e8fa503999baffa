/*
 * True if isPrinting is true or the state's isVisible flag is set; a null state counts as false.
 */
package checkout.presentation

import checkout.model.CheckoutUiState

private fun isPrintingBillSuspend(
    state: CheckoutUiState?,
    isPrinting: Boolean
): Boolean = listOf(
    state?.isVisible ?: false,
    isPrinting
).any { it }

/*
 * Holds the payment types to show; the list is empty by default.
 */
package withdrawal.state

import payment2.PaymentType

data class PaymentTypesUiState(val payments: List<PaymentType> = emptyList())

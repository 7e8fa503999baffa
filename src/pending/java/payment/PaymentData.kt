package payment

import Q5.b_2

/**
 * Every field has a default, and each b_2 key equals its property name; keep keys when renaming.
 */
data class PaymentData(
    @b_2("cashPayments") val cashPayments: List<CashPayment> = emptyList(),
    @b_2("cashPaymentChanges") val cashPaymentChanges: List<CashPayment> = emptyList(),
    @b_2("changeFailureInfo") val changeFailureInfo: ChangeFailureInfo? = null,
    @b_2("error") val error: CashierError? = null,
    @b_2("frStatFailureInfo") val frStatFailureInfo: PrinterFailure? = null,
)

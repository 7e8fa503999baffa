package payment

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, and each SerializedName key equals its property name; keep keys when renaming.
 */
data class PaymentData(
    @SerializedName("cashPayments") val cashPayments: List<CashPayment> = emptyList(),
    @SerializedName("cashPaymentChanges") val cashPaymentChanges: List<CashPayment> = emptyList(),
    @SerializedName("changeFailureInfo") val changeFailureInfo: ChangeFailureInfo? = null,
    @SerializedName("error") val error: CashierError? = null,
    @SerializedName("frStatFailureInfo") val frStatFailureInfo: PrinterFailure? = null,
)

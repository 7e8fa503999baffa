/*
 * Invoice inputs: referenceNumber defaults to empty, amount and iban to null.
 */
package app.invoice

data class InvoiceParams(
    val referenceNumber: String = "",
    val amount: Double? = null,
    val iban: String? = null
)

/*
 * A payment type row in which only name, code and document_type may be null.
 */
package app.billing2

data class PaymentTypeEntity(
    val id: Long,
    val name: String?,
    val cash_return_allowed: Boolean,
    val code: String?,
    val exchange_rate: Double,
    val non_taxable: Boolean,
    val variable_symbol_required: Boolean,
    val combined_payments: Boolean,
    val document_type: Int?,
) {
    /** paymentTypeEntity declares no column adapters. */
    class Adapter
}

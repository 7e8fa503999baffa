/*
 * Holds one payment type row; name, code, document_type and the three sub_payment fields may be
 * null.
 */
package app.billing2

data class PaymentTypeViewEntity(
    val id: Long,
    val name: String?,
    val cash_return_allowed: Boolean,
    val code: String?,
    val exchange_rate: Double,
    val non_taxable: Boolean,
    val variable_symbol_required: Boolean,
    val combined_payments: Boolean,
    val document_type: Int?,
    val sub_payment_id: Long?,
    val sub_payment_name: String?,
    val sub_payment_value: Double?
)

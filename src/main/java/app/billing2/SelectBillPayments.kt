/*
 * Immutable row of twelve columns, with two ids: a String id and a Long id_, plus nullable name
 * and document_type.
 */
package app.billing2

data class SelectBillPayments(
    val id: String,
    val bill_id: String,
    val payment_type_id: Long,
    val pc_value: Double,
    val quantity: Int,
    val uuid: String,
    val id_: Long,
    val name: String?,
    val cash_return_allowed: Boolean,
    val non_taxable: Boolean,
    val combined_payments: Boolean,
    val document_type: Int?
)

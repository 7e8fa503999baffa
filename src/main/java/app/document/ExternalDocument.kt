/*
 * Immutable document record typed with DocumentType and kotlinx-datetime Instants, where only id,
 * type, date and amount are non-null.
 */
package app.document

import kotlinx.datetime.Instant

data class ExternalDocument(
    val id: String,
    val documentType: DocumentType,
    val date: Instant,
    val dueDate: Instant?,
    val documentNumber: String?,
    val reference: String?,
    val amount: Double,
    val companyId: String?,
    val companyName: String?,
    val companyId2: String?,
    val companyName2: String?,
    val allowedPaymentTypes: List<Int>?
)

package app.document

import dates.Money

/**
 * Unlike Document, documentType here is already a DocumentType, and allowedPaymentTypes may be
 * null.
 */
data class ExternalDocument(
    val id: String,
    val documentType: DocumentType,
    val date: Money,
    val dueDate: Money?,
    val documentNumber: String?,
    val reference: String?,
    val amount: Double,
    val companyId: String?,
    val companyName: String?,
    val companyId2: String?,
    val companyName2: String?,
    val allowedPaymentTypes: List<Int>?
)

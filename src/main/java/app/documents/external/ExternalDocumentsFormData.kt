/*
 * Carries a company id and an optional reference, which confirm hands to loadDocument.
 */
package app.documents.external

data class ExternalDocumentsFormData(
    val companyId: String,
    val reference: String?
)

package app.documents.external

import c1.J_2

/**
 * Sets the company id field to the given value.
 */
data class UpdateCompanyId(val value: J_2) : ExternalDocumentsEvent

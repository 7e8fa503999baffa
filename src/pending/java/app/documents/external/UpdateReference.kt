package app.documents.external

import c1.J_2

/**
 * Sets the reference field to the given value.
 */
data class UpdateReference(val value: J_2) : ExternalDocumentsEvent

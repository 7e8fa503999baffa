/*
 * Event that carries the company id field's new text and selection.
 */
package app.documents.external

import androidx.compose.ui.text.input.TextFieldValue

data class UpdateCompanyId(val value: TextFieldValue) : ExternalDocumentsEvent

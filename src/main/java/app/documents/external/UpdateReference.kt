/*
 * Event that carries the reference field's new text and selection.
 */
package app.documents.external

import androidx.compose.ui.text.input.TextFieldValue

data class UpdateReference(val value: TextFieldValue) : ExternalDocumentsEvent

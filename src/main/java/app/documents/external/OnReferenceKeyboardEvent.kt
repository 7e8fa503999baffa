/*
 * Event that forwards a keyboard action to the reference input.
 */
package app.documents.external

import app.keyboard.KeyboardAction

data class OnReferenceKeyboardEvent(val event: KeyboardAction) : ExternalDocumentsEvent

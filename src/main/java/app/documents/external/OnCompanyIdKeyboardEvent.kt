/*
 * Event that forwards a keyboard action to the company id input.
 */
package app.documents.external

import app.keyboard.KeyboardAction

data class OnCompanyIdKeyboardEvent(val event: KeyboardAction) : ExternalDocumentsEvent

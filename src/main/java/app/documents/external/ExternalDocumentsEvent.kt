package app.documents.external

/**
 * Sealed, so a `when` over events must cover every subtype, including those declared in other
 * files.
 */
sealed interface ExternalDocumentsEvent {

    data class OnDocumentClicked(val externalDocumentId: String) : ExternalDocumentsEvent

    data object DismissErrorDialog : ExternalDocumentsEvent

    data object InfoMessageResult : ExternalDocumentsEvent

    data object OnProcessDocumentClicked : ExternalDocumentsEvent

    data object OnNavigateUp : ExternalDocumentsEvent
}

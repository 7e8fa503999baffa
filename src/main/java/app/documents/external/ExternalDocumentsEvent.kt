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

    /** Opens the search of external documents (its dialog). */
    data object OnOpenExternalDocuments : ExternalDocumentsEvent

    /** Back to the created documents; the search's inputs are cleared. */
    data object OnOpenCreatedDocuments : ExternalDocumentsEvent
}

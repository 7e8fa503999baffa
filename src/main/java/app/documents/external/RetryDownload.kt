package app.documents.external

/**
 * The download dialog's confirm button: searches again with the entered company id and reference.
 */
data object RetryDownload : ExternalDocumentsEvent

package app.status

/**
 * A file was not downloaded because its storage has too little space or tells none.
 */
data object NotDownloaded : PaymentError

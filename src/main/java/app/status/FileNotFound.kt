package app.status

/**
 * A file to delete does not exist.
 */
data object FileNotFound : PaymentError

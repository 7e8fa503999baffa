/*
 * Singleton ScanException without a message; LocalBarcodeScannerImpl maps it to Failure.Timeout.
 */
package app.scanning.errors

object ScanTimeoutException : ScanException(message = null)

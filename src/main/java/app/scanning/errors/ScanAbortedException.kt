/*
 * Singleton ScanException without a message; LocalBarcodeScannerImpl maps it to a GeneralFailure
 * with no cause.
 */
package app.scanning.errors

object ScanAbortedException : ScanException(message = null)

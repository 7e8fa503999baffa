/*
 * Singleton ScanException; LocalBarcodeScannerImpl maps it to Pending, not to a Failure.
 */
package app.scanning.errors

object ScannerNotConnectedException : ScanException(message = null)

/*
 * Singleton ScanException without a message; LocalBarcodeScannerImpl maps it to
 * Failure.PermissionDenied.
 */
package app.scanning.errors

object ScannerPermissionException : ScanException(message = null)

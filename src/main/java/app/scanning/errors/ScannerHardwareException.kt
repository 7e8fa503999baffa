/*
 * Singleton ScanException without a message; LocalBarcodeScannerImpl maps it to
 * Failure.HardwareError.
 */
package app.scanning.errors

object ScannerHardwareException : ScanException(message = null)

/*
 * Singleton ScanException; mapped, like an abort, to a GeneralFailure with no cause.
 */
package app.scanning.errors

object ScannerBusyException : ScanException(message = null)

package app.status

/**
 * The failures that a payment terminal or its peripherals report; each maps to its own message
 * (app.common.presentation.toUiError).
 */
data class Timeout(val millis: Long? = null) : PaymentError

/** An outside system that the operation relies on failed. */
data object ExternalFailure : PaymentError

/** The printer failed. */
data object PrinterFault : PaymentError

/** The terminal failed. */
data object TerminalFault : PaymentError

/** The card reader failed. */
data object ReaderFault : PaymentError

/** The connection to the terminal was lost. */
data object SignalLost : PaymentError

/** The terminal's configuration is not valid. */
data object ConfigInvalid : PaymentError

/** The terminal's licence was revoked. */
data object LicenseRevoked : PaymentError

/** A key that the terminal needs is missing. */
data object KeyMissing : PaymentError

/** The terminal must be reset before it can go on. */
data object ResetRequired : PaymentError

/*
 * Lists three printer failure kinds, and PaymentData stores one of them as frStatFailureInfo.
 */
package payment

enum class PrinterFailure {
    NATIVE_PROTOCOL_COMMUNICATION_ERROR,
    OUT_OF_PAPER,
    BLOCKED_BY_FAILED_DOCUMENT
}

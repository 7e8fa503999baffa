/*
 * Enumerates four payment outcomes: success, cancel, failure and network error.
 */
package app.payment.result

enum class PaymentResult {
    SUCCESS, CANCEL, FAILURE, NETWORK_ERROR
}

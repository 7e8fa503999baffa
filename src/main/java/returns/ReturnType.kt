/*
 * Distinguishes an amount to be returned from one to be paid out.
 */
package returns

enum class ReturnType {
    TO_BE_RETURNED,
    TO_BE_PAID_OUT
}

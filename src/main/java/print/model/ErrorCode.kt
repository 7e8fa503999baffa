/*
 * Error kinds, each with a fixed integer id from 1 to 7.
 */
package print.model

enum class ErrorCode(val id: Int) {
    GENERAL_ERROR(1),
    VARIABLE_SYMBOL_ERROR(2),
    USER_CANCELLED(3),
    AMOUNT_ERROR(4),
    CURRENCY_ERROR(5),
    DATA_ERROR(6),
    TIMEOUT(7),
}

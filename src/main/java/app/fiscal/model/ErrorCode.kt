package app.fiscal.model

/**
 * @property code numeric error code.
 */
enum class ErrorCode(val code: Int) {
    GENERAL_ERROR(10),
    VARIABLE_SYMBOL_ERROR(11),
    USER_CANCELLED(12),
    AMOUNT_ERROR(13),
    CURRENCY_ERROR(14),
    DATA_ERROR(15),
    TIMEOUT(16),
}

package app.bysquare

/**
 * One payment of a PAY by square code, read from its tab-separated fields: the invoice id (field 0),
 * the payments count (1), the payment options (2), the amount (3), the currency (4), the due date (5),
 * the variable, constant and specific symbols (6 to 8) and the first account's IBAN (12).
 */
data class BySquarePayment(
    val amount: Double,
    val paymentsCount: Int,
    val paymentOptions: Int,
    val invoiceId: String,
    val currencyCode: String,
    val dueDate: String,
    val variableSymbol: String,
    val constantSymbol: String,
    val specificSymbol: String,
    val accountNumber: String,
)

/*
 * Groups a variable symbol, an amount and an IBAN together.
 */
package qrpayment

data class PayBySquareData(
    val variableSymbol: String,
    val amount: Double,
    val iban: String,
)

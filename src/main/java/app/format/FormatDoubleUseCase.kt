package app.format

/**
 * Formats a number with two decimals; with removeZeros, trailing zeros and a bare decimal point
 * are dropped (20.0 gives "20", 10.50 gives "10.5").
 */
object FormatDoubleUseCase {
    fun formatDouble(value: Double, removeZeros: Boolean): String =
        if (removeZeros) formatDecimal(value, 0, 2, null) else formatDecimal(value, 2, null, null)
}

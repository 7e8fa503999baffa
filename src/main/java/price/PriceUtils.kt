package price

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Amounts for the fiscal module's commands.
 */
object PriceUtils {
    /**
     * A decimal amount as plain text with two decimals and a dot, e.g. "10.0" gives "10.00", "1.0E7"
     * gives "10000000.00" and "2,5" gives "2.50".
     */
    fun format(amount: String): String =
        BigDecimal(amount.replace(',', '.')).setScale(2, RoundingMode.HALF_UP).toPlainString()
}

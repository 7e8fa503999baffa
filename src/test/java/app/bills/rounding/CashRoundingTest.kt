package app.bills.rounding

import app.rounding2.Category
import app.rounding2.Rounder
import app.rounding2.RoundingResult
import org.junit.Assert.assertEquals
import org.junit.Test
import payment2.PaymentType.PaymentMethod

/** A bill's payments choose the rounding category of the amount still to pay. */
class CashRoundingTest {

    /** Rounds to 0.05 steps for cash and leaves other categories alone, as a country's cash rounding does. */
    private val rounder = object : Rounder {
        override fun round(value: Double, category: Category): RoundingResult {
            val rounded = if (category == Category.CASH) Math.round(value * 20) / 20.0 else value
            return RoundingResult(rounded, rounded - value)
        }

        override fun remainderFor(value: Double): Double = value
    }

    private val rounding = PaymentMethodRounding(rounder)

    @Test
    fun cashAloneIsRoundedButCardInTheMixWins() {
        assertEquals(10.00, rounding.computeForPaymentMethod(9.98, listOf(PaymentMethod.CASH)).rounded, 1e-9)
        assertEquals(9.98, rounding.computeForPaymentMethod(9.98, listOf(PaymentMethod.CASH, PaymentMethod.CARD)).rounded, 1e-9)
        assertEquals(9.98, rounding.computeForPaymentMethod(9.98, emptyList()).rounded, 1e-9)
    }
}

package app.closures.overview

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import app.closures.model.ClosureType
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * After a sale of 12.50 paid in cash, the closures overview's cashiers closure of the open
 * closure counts it in cash and prints at the fiscal-module stand-in.
 */
@RunWith(AndroidJUnit4::class)
class CashiersClosureAfterSaleTest {

    private val checkout = CheckoutTest()

    @Before
    fun start() = checkout.startWithASale()

    @After
    fun stop() = checkout.stop()

    @Test
    fun theCashiersClosureCountsTheSaleInCashAndPrints() {
        val lines = checkout.showThenPrint(ClosureType.CASHIERS)
        assertTrue(lines, lines.contains("12.50"))
    }
}

package checkout.presentation

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.rentevel.presentation.RenteVelAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.awaitValue

/**
 * J46: at the checkout that the sale's pay action opens, the preliminary receipt goes to the fiscal
 * module (its stand-in) as a non-fiscal document and locks the bill. SaleCheckoutTest's setup and
 * way to the checkout are shared.
 */
@RunWith(AndroidJUnit4::class)
class PreliminaryReceiptTest {

    private val sale = SaleCheckoutTest()

    @Before
    fun start() = sale.start()

    @After
    fun stop() = sale.stop()

    @Test
    fun thePreliminaryReceiptIsPrintedByTheModuleAndLocksTheBill() = runBlocking {
        val (billId, _, viewModel) = with(sale) { checkoutOfTheSale() }
        val before = sale.checkout.module.documents.size

        viewModel.onRenteVelAction(RenteVelAction.OnPrintRenteVelClicked)

        awaitValue("the bill's preliminary lock") { viewModel.isPreliminaryFlow.value.takeIf { it } }
        assertEquals("30", sale.checkout.module.documents.drop(before).single().type)
        assertEquals(true, sale.checkout.component.billRepositoryImpl.observeBill(billId.value).first()!!.isPreliminaryLocked)
    }
}

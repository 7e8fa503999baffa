package sale.overview

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.provider.articles.Country
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: in a Hungarian company (the country whose features show the invoice switch)
 * the sale screen offers a simple receipt or a document; Document makes the open bill a simplified
 * invoice in the bill store, Simple receipt a sale again.
 */
@RunWith(AndroidJUnit4::class)
class SaleInvoiceSwitchTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun theDocumentSwitchMakesTheBillASimplifiedInvoice() {
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            // Hungary again until the switch shows: the start's device check stores the company's country
            // (Slovakia) and may do so after the test's choice (in one full run the switch never showed).
            compose.waitUntil(120_000) {
                runBlocking { app.component.countryRepository.selectCompanyCountry(Country.CountryCode("HU")) }
                compose.onAllNodesWithText(app.text("document_button")).fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText(app.text("document_button")).performClick()
            val billId = awaitValue("the sale's bill") { app.component.billManager.getAccessToken() }
            val type = suspend { app.component.billRepositoryImpl.observeBill(billId).first()?.type }
            awaitValue("a simplified invoice") { type()?.takeIf { it == BillType.SimplifiedInvoice } }
            compose.onNodeWithText(app.text("simple_receipt_button")).performClick()
            awaitValue("a sale again") { type()?.takeIf { it == BillType.Sale } }
        }
    }
}

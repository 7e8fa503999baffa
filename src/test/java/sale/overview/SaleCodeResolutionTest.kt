package sale.overview

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillLantaZoCustomerId
import app.sync.contacts.SynchronizeContactsUseCase
import customer.lookup.SearchCustomerUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.articlePager
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: a typed code that names no article is resolved by the sale's resolver (the
 * first commit's MarkingCodeResolver slot, the customer lookup); a code that names one customer is
 * stored on the open bill (the MarkingCodeStore slot) without a picker.
 */
@RunWith(AndroidJUnit4::class)
class SaleCodeResolutionTest {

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
    fun aCodeOfOneCustomerIsStoredOnTheBill() {
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            // The address book (one company, 87654321), as the synchronization downloads it.
            awaitValue("the address book") {
                SynchronizeContactsUseCase(app.component.serialNumberRepository, app.component.contactsRepository)(true)
                SearchCustomerUseCase(app.component.contactsRepository)("87654321") as? SearchCustomerUseCase.SearchResult.SingleResult
            }
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")
            compose.typeKeys("87654321")
            // The keypad's Enter: the key without a label at the screen's bottom right.
            compose.enterKey().performClick()

            val billId = checkNotNull(runBlocking { app.component.billManager.getAccessToken() })
            val customer = awaitValue("the customer on the bill") {
                app.component.billRepositoryImpl.observeBill(billId).first()?.lantaZoCustomerData?.customerIdentifier
            }
            assertEquals("1-0", (customer as BillLantaZoCustomerId.CompanyIdentifier).identifier)
        }
    }
}

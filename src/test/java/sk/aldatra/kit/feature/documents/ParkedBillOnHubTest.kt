package sk.aldatra.kit.feature.documents

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bills.usecase.CheckoutTest
import app.menu.MainMenuItems
import app.routes.Route
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import parking.parkbill.ParkBillWithNameViewModel
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * J95 from home: a bill parked under a name (through the parking screen's view model, as the sale
 * screen's park button leads) is listed on the documents hub's Parked page, which home's documents
 * item opens. CheckoutTest's setup is shared, as in DocumentsHubTest.
 */
@RunWith(AndroidJUnit4::class)
class ParkedBillOnHubTest {

    private val checkout = CheckoutTest()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    private val viewModels = ViewModelStore()

    @get:Rule(order = 0)
    val setUp = object : ExternalResource() {
        override fun before() = checkout.start()
        override fun after() {
            viewModels.clear()
            checkout.stop()
        }
    }

    /** Sends [route] until [shown] is on the screen, the main looper's clock moving on. */
    private fun open(route: Route?, shown: String) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(shown, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out opening $route; the screen shows ${compose.screenTexts()}" }
            if (route != null) runBlocking { checkout.component.navigationManagerProvider.get().emitBlock(route, null) }
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        }
    }

    @Test
    fun aBillParkedUnderANameIsListedOnTheHubsParkedPage() {
        app.useActivatedDevice()
        val component = checkout.component
        val billId = runBlocking { checkout.bill() }.id
        val create = component.viewModelFactories.getValue(ParkBillWithNameViewModel::class.java)
        val park = ViewModelProvider(viewModels, viewModelFactory {
            initializer { create(SavedStateHandle(mapOf("billId" to Json.encodeToString(Bill.BillId.serializer(), billId)))) as ParkBillWithNameViewModel }
        })[ParkBillWithNameViewModel::class.java]
        park.parkBill("Window")
        awaitValue("the parked bill", Duration.ofMillis(100)) {
            component.billRepositoryImpl.observeBill(billId.value).first()?.takeIf { it.parkedData != null }
        }

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            // The parking's own navigation back to the sale may come first: the route is sent until the hub shows.
            // Home's documents item opens the hub; its Parked tab lists the bill by its name.
            open(MainMenuItems.documentsItem.route, app.text("tab_title_parked"))
            val end = System.currentTimeMillis() + 120_000
            while (compose.onAllNodesWithText("Window").fetchSemanticsNodes().isEmpty()) {
                check(System.currentTimeMillis() < end) { "Timed out waiting for the parked bill; the screen shows ${compose.screenTexts()}" }
                compose.onAllNodesWithText(app.text("tab_title_parked")).onFirst().performClick()
                repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
            }
        }
    }
}

package sk.aldatra.kit.feature.documents

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.bills.usecase.CheckoutTest
import app.documents.CreateInvoiceUseCase
import app.keyboard.KeyboardAction
import app.menu.MainMenuItems
import deposit.presentation.DepositScreenAction
import deposit.presentation.DepositScreenViewModel
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import app.routes.Route
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

/**
 * Held (J59 on screen, fails about one run in four: after the detail's Cancel the phone's hub shows its
 * list again and the module prints no cancellation, or prints it and the sale stays cancellable; cause not
 * found). The suite's DocumentsHubTest's first test with the Cancel steps.
 * J93, J94, J96, J97 from home: home's documents item (MainMenuItems.documentsItem) opens the documents hub in
 * the activity's NavHost at the completed documents, which list a sale finished earlier whose tap
 * opens its detail, whose Copy prints it again at the module (J107) and whose Cancel cancels it there (J59); the hub's route opens its other
 * pages: the invoice paid with its reference and the deposit (ExternalDocumentsTest searches and pays the external documents).
 * CheckoutTest's setup is shared (country, cash payment type, drawer, fiscal module, cashier, API).
 */
@RunWith(AndroidJUnit4::class)
class DocumentsHubCancelTest {

    private val checkout = CheckoutTest()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    private val component get() = checkout.component
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    /**
     * CheckoutTest's setup comes before the compose rule's, which runs the main looper: the receipt's
     * builder, made there, would read the business country before the setup selects it.
     */
    @get:Rule(order = 0)
    val setUp = object : ExternalResource() {
        override fun before() = checkout.start()
        override fun after() = checkout.stop()
    }

    /** Waits for [text] on the screen, the main looper's clock moving on (the lists debounce). */
    private fun waitForText(text: String) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for \"$text\"; the screen shows ${compose.screenTexts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            compose.waitForIdle()
            Thread.sleep(50)
        }
    }

    /** Sends home's menu item's route, as its tap does, until [shown] is on the screen. */
    private fun open(route: Route, shown: String) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(shown, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out opening $route; the screen shows ${compose.screenTexts()}" }
            runBlocking { component.navigationManagerProvider.get().emitBlock(route, null) }
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        }
    }

    private fun click(text: String) = compose.onAllNodesWithText(text, substring = true).onFirst().performClick()


    /** Pays the bill in cash at the fiscal module (its stand-in), as the checkout does. */
    private suspend fun pay(billId: String) {
        component.addSelectedPaymentToBillUseCase.addSelectedPayment(billId, checkout.cash, 12.5, 1)
        component.checkoutUseCase.observeBill(billId).toList()
    }

    /** A deposit of 2.00 through the deposit screen's view model, which the module prints. */
    private fun deposit() {
        val delegate = (component.viewModelFactories.getValue(DepositScreenViewModel::class.java)(SavedStateHandle()) as DepositScreenViewModel).delegate
        val collecting = MainScope().launch { delegate.screenState.collect {} }
        delegate.onAction(DepositScreenAction.AmountKeyboardEvent(KeyboardAction.NumberAction(2, 1)))
        delegate.onAction(DepositScreenAction.InputConfirm)
        // The module prints it (FTOPEN31 ... FTCLOSE); the main looper runs the view model.
        val end = System.currentTimeMillis() + 120_000
        while (synchronized(checkout.module.requests) { checkout.module.requests.dropWhile { it != "FTOPEN31" }.none { it == "FTCLOSE" } }) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the deposit; the module got ${checkout.module.requests}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        collecting.cancel()
    }

    @Test
    fun homesDocumentsItemOpensTheHubWhosePagesListEachKindOfDocument() {
        val c = component
        app.useActivatedDevice()
        val sale = runBlocking { checkout.bill().also { pay(it.id.value) } }
        runBlocking {
            pay(CreateInvoiceUseCase(c.billRepositoryImpl, c.billItemRepository, c.authRepository, c.stringResources)(amount = 12.5, secondaryActor = "INV-77").value)
        }
        deposit()

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            // Home's item opens the hub at the completed documents: the sale, whose tap opens its detail.
            open(MainMenuItems.documentsItem.route, "12.50 €")
            click("12.50 €")
            waitForText("Coffee")
            // J107: the detail's Copy has the module print the sale's document again.
            val printed = checkout.module.documents.size
            click(app.text("document_copy"))
            compose.waitFor(checkout.module) { checkout.module.documents.size > printed }
            assertEquals(sale.uuid, checkout.module.documents.last().uid)
            // J59: the detail's Cancel has the module print the sale's cancellation (a return document of
            // its negated amount), and the store then forbids the sale's cancellation.
            compose.onAllNodesWithText(app.text("cancel_title")).onFirst().performClick()
            compose.waitFor(checkout.module) { checkout.module.documents.size > printed + 1 }
            assertEquals("2", checkout.module.documents.last().type)
            assertEquals("-12.50", checkout.module.documents.last().items.single()["FITEMAMOUNT"])
            compose.waitFor(checkout.module) { runBlocking { c.billRepositoryImpl.observeBill(sale.id.value).first()!!.isForbiddenCancellation } }
            // The hub's other pages, as its route names them.
            open(DocumentsRoute.Overview(DocumentListPagerPage.INVOICES_WITH_REFERENCE), "INV-77")
            open(DocumentsRoute.Overview(DocumentListPagerPage.DEPOSITS_AND_WITHDRAWALS), "2.00 €")
        }
    }
}

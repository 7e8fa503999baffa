package sk.aldatra.kit.feature.documents

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.bills.discount.AddDraroNoUseCase
import app.bills.discount.DraroNoValidUseCase
import app.discount.Discount
import app.rounding2.Category
import config.ValueType
import fenvatec.FenvaTecEntity
import app.bills.usecase.CheckoutTest
import app.documents.CreateInvoiceUseCase
import app.keyboard.KeyboardAction
import app.menu.MainMenuItems
import deposit.presentation.DepositScreenAction
import drawer.DrawerItem
import deposit.presentation.DepositScreenViewModel
import java.time.Duration
import java.util.concurrent.CompletableFuture
import app.navigation3.NavigationCommand
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Rule
import app.routes.Route
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.days
import androidx.compose.ui.test.onAllNodesWithContentDescription
import org.robolectric.Shadows.shadowOf
import payment2.PaymentType.PaymentMethod
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

/**
 * From home: home's documents item (MainMenuItems.documentsItem) opens the documents hub in
 * the activity's NavHost at the completed documents, which list a sale finished earlier whose tap
 * opens its detail, whose Copy prints it again at the module; the hub's route opens its other
 * pages: the invoice paid with its reference and the deposit (ExternalDocumentsFromHubTest searches and pays the external documents).
 * CheckoutTest's setup is shared (country, cash payment type, drawer, fiscal module, cashier, API).
 */
@RunWith(AndroidJUnit4::class)
class DocumentsHubTest {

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

    /** Waits for [text] on the screen, as [awaitScreen]. */
    private fun waitForText(text: String, step: () -> Unit = {}) =
        awaitScreen("\"$text\"", step) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Waits until the item's question (any dialog) is closed, as [awaitScreen]. */
    private fun waitForNoDialog() = awaitScreen("no dialog") { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

    /**
     * Waits until the screen is [done], the main looper's clock moving on (the lists debounce), running [step] each round
     * until then (a step whose node is not there yet fails, and runs again).
     */
    private fun awaitScreen(what: String, step: () -> Unit = {}, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; the screen shows ${compose.screenTexts()}" }
            runCatching(step)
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

    /**
     * Taps the detail's [item] once and waits for its question: a tap again while the first one's check still ran asked
     * again, and that late question stayed open after the cancellation (as in two clean-clone CIs).
     */
    private fun openItemsQuestion(item: String) {
        click(item)
        compose.fillDialogWindow()
    }


    /** Waits until the bill's items are stored with the [cancelled] quantities by name. */
    private fun awaitCancelledQuantities(billId: String, cancelled: Map<String, Double>) {
        compose.waitFor(checkout.module) {
            runBlocking { component.billItemRepository.getItemsFlow(billId).first()!! }.associate { it.name to it.cancelledQuantity } == cancelled
        }
    }

    /** The module's last two documents (an item's cancellation and the rest's) give back the sale's [total] in items (less their discounts) and payments. */
    private fun assertTheLastTwoReturnsMake(total: Double) {
        val returns = checkout.module.documents.takeLast(2)
        assertEquals(-total, returns.sumOf { d -> d.items.sumOf { it["FITEMAMOUNT"]!!.toDouble() - (it["FIDISAMOUNT"]?.toDouble() ?: 0.0) } }, 0.001)
        assertEquals(-total, returns.sumOf { d -> d.payments.sumOf { it["FPAYAMOUNT"]!!.toDouble() } }, 0.001)
    }

    /** Cash rounding on (the device setting that the rounding config reads): cash rounds to 0.05. */
    private fun roundCash() {
        component.settingsDatabase.result.insert(FenvaTecEntity("history", "true", ValueType.BOOL.number, Clock.System.now(), false))
        awaitValue("the cash rounding") { component.rounder.round(1.47, Category.CASH).rounded.takeIf { it == 1.45 } }
    }

    /** Pays the bill in cash at the fiscal module (its stand-in), as the checkout does. */
    private suspend fun pay(billId: String, amount: Double = 12.5) {
        component.addSelectedPaymentToBillUseCase.addSelectedPayment(billId, checkout.cash, amount, 1)
        component.checkoutUseCase.observeBill(billId).toList()
    }

    /**
     * A cash sale of 3 syrups at 1.35 (with [syrupDiscount]) and a cocoa at 3.15 (7.20), with the bill's [discount] as the
     * checkout's Discount sets it, paid [paid]; its id.
     */
    private suspend fun syrupsAndCocoa(paid: Double, syrupDiscount: Discount? = null, discount: Discount? = null): String {
        val c = component
        val id = c.billRepositoryImpl.insertBill(c.getCurrentClosureIdUseCase().value, BillType.Sale).value
        val syrup = c.billItemRepository.createItem(id, 1.35, "Syrup")
        c.billItemRepository.insertItem(c.billItemRepository.observeItems(syrup).first()!!.copy(quantity = 3.0, discount = syrupDiscount))
        c.billItemRepository.createItem(id, 3.15, "Cocoa")
        discount?.let { AddDraroNoUseCase(c.billRepositoryImpl, c.billItemRepository, DraroNoValidUseCase())(Bill.BillId(id), it) }
        pay(id, paid)
        return id
    }

    /** In the open sale's detail, cancels 1 of its 3 syrups (the module prints it), then the rest (the detail's Cancel). */
    private fun cancelOneSyrupThenTheRest(id: String, beforeTheRest: () -> Unit = {}) {
        val printed = checkout.module.documents.size
        openItemsQuestion("Syrup")
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("1")
        compose.onNode(hasText(app.text("ok")) and hasAnyAncestor(isDialog())).performClick()
        compose.waitFor(checkout.module) { checkout.module.documents.size > printed }
        awaitCancelledQuantities(id, mapOf("Syrup" to 1.0, "Cocoa" to 0.0))
        beforeTheRest()
        waitForNoDialog()
        cancelTheWhole()
    }

    /** The open detail's Cancel, until the module has printed its document. */
    private fun cancelTheWhole() {
        val printed = checkout.module.documents.size
        compose.onAllNodesWithText(app.text("cancel_title")).onFirst().performClick()
        compose.waitFor(checkout.module) { checkout.module.documents.size > printed }
    }

    /** Makes the drawer (the setup's 100.00 and the closure's payments) hold [amount]. */
    private suspend fun holdInDrawer(amount: Double) {
        val held = component.getDrawerBalanceUseCase().getValue(PaymentMethod.CASH)
        component.drawerRepository.recordDrawerStateForTrackedPaymentTypes(listOf(DrawerItem(0, PaymentMethod.CASH, 100.0 - held + amount)))
    }

    /** From home's documents item, opens the detail of the document listed with [total], once it shows [item]. */
    private fun openDetail(total: String, item: String) {
        open(MainMenuItems.documentsItem.route, total)
        click(total)
        waitForText(item)
    }

    /** Once the sale [id] is stored as cancelled, the drawer holds [drawer]. */
    private fun assertCancelledWithTheDrawerAt(id: String, drawer: Double) {
        compose.waitFor(checkout.module) { runBlocking { component.billRepositoryImpl.observeBill(id).first()!!.isForbiddenCancellation } }
        assertEquals(drawer, runBlocking { component.getDrawerBalanceUseCase().getValue(PaymentMethod.CASH) }, 0.001)
    }

    /** A deposit of 2.00 through the deposit screen's view model, which the module prints. */
    private fun deposit() {
        val delegate = (component.viewModelFactories.getValue(DepositScreenViewModel::class.java)(SavedStateHandle()) as DepositScreenViewModel).delegate
        val collecting = MainScope().launch { delegate.screenState.collect {} }
        // Done (after its copy's delay on the main clock), the deposit leaves its screen (NavigateUp): awaited, or it
        // would close a screen the test opens later.
        val left = MainScope().async(start = CoroutineStart.UNDISPATCHED) { component.navigationManagerProvider.get().events().first { it == NavigationCommand.NavigateUp } }
        delegate.onAction(DepositScreenAction.AmountKeyboardEvent(KeyboardAction.NumberAction(2, 1)))
        delegate.onAction(DepositScreenAction.InputConfirm)
        // The module prints it (FTOPEN31 ... FTCLOSE); the main looper runs the view model.
        val end = System.currentTimeMillis() + 120_000
        while (!left.isCompleted || synchronized(checkout.module.requests) { checkout.module.requests.dropWhile { it != "FTOPEN31" }.none { it == "FTCLOSE" } }) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the deposit; the module got ${checkout.module.requests}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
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
            openDetail("12.50 €", "Coffee")
            // The detail's Copy has the module print the sale's document again.
            val printed = checkout.module.documents.size
            click(app.text("document_copy"))
            compose.waitFor(checkout.module) { checkout.module.documents.size > printed }
            assertEquals(sale.uuid, checkout.module.documents.last().uid)
            // The hub's other pages, as its route names them.
            open(DocumentsRoute.Overview(DocumentListPagerPage.INVOICES_WITH_REFERENCE), "INV-77")
            open(DocumentsRoute.Overview(DocumentListPagerPage.DEPOSITS_AND_WITHDRAWALS), "2.00 €")
        }
    }

    /**
     * The cancellation on screen: the sale's detail in the hub (as above) has its Cancel print the sale's cancellation at
     * the module (a return document of its negated amount), and the store then forbids the sale's cancellation.
     * The coffee has an amount discount of 0.03 (12.47) and cash rounds to 0.05: the sale's rounding -0.02, 12.45 paid;
     * the cancellation pays back 12.45 with the rounding +0.02.
     * With 110.00 of the drawer's 112.45 withdrawn first, the Cancel shows the detail's insufficient-funds message;
     * the cash deposited again, the Cancel prints the cancellation, which pays the sale's 12.45 out of the drawer: it
     * holds the setup's 100.00 again.
     */
    @Test
    fun theHubsDetailCancelsTheSaleAtTheModule() {
        app.useActivatedDevice()
        roundCash()
        val sale = runBlocking {
            checkout.bill().also {
                val coffee = component.billItemRepository.getItemsFlow(it.id.value).first()!!.single()
                component.billItemRepository.insertItem(coffee.copy(discount = Discount.Valuable(0.03)))
                component.billRepositoryImpl.sendNumber(it.copy(totalSumIncDisc = 12.47))
                pay(it.id.value, 12.45)
            }
        }
        app.recordCash(BillType.Withdraw, 110.0)

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            openDetail("12.45 €", "Coffee")
            compose.onAllNodesWithText(app.text("cancel_title")).onFirst().performClick()
            waitForText(app.text("error_insufficient_funds_in_drawer"))
            app.recordCash(BillType.Deposit, 110.0)
            cancelTheWhole()
            assertEquals("2", checkout.module.documents.last().type)
            assertEquals(listOf("-12.50" to "-0.03", "0.02" to null), checkout.module.documents.last().items.map { it["FITEMAMOUNT"] to it["FIDISAMOUNT"] })
            assertEquals(listOf("-12.45"), checkout.module.documents.last().payments.map { it["FPAYAMOUNT"] })
            assertCancelledWithTheDrawerAt(sale.id.value, 100.0)
        }
    }

    /**
     * The cancellation of some of the items: in the detail of a sale of the coffee and a tea, a tap on the tea and its question's OK (its
     * whole quantity) have the module print the tea's cancellation (a return document of its negated amount); the tea
     * is stored cancelled, the coffee not, and the tea asks nothing more; the detail's Cancel then gives back the rest,
     * the coffee alone, so that the two returns make the sale.
     */
    @Test
    fun theHubsDetailCancelsOneItemOfTheSaleAtTheModule() {
        val c = component
        app.useActivatedDevice()
        val sale = runBlocking {
            checkout.bill().also {
                c.billItemRepository.createItem(it.id.value, 2.5, "Tea")
                c.billRepositoryImpl.sendNumber(it.copy(totalSum = 15.0, totalSumIncDisc = 15.0))
                pay(it.id.value, 15.0)
            }
        }

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            openDetail("15.00 €", "Tea")
            val printed = checkout.module.documents.size
            openItemsQuestion("Tea")
            compose.onNode(hasText(app.text("ok")) and hasAnyAncestor(isDialog())).performClick()
            compose.waitFor(checkout.module) { checkout.module.documents.size > printed }
            assertEquals("2", checkout.module.documents.last().type)
            assertEquals(listOf("-2.50"), checkout.module.documents.last().items.map { it["FITEMAMOUNT"] })
            awaitCancelledQuantities(sale.id.value, mapOf("Coffee" to 0.0, "Tea" to 1.0))
            // The item's question closes once its cancellation is done.
            waitForNoDialog()
            click("Tea")
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.waitForIdle() }
            assertEquals(0, compose.onAllNodes(isDialog()).fetchSemanticsNodes().size)
            compose.onAllNodesWithText(app.text("cancel_title")).onFirst().performClick()
            compose.waitFor(checkout.module) { checkout.module.documents.size > printed + 1 }
            assertEquals(listOf("-12.50"), checkout.module.documents.last().items.map { it["FITEMAMOUNT"] })
            assertTheLastTwoReturnsMake(15.0)
        }
    }

    /**
     * The cancellation of part of an item's quantity: in the detail of a cash sale of 3 syrups at 1.35 with an amount discount of 1.00
     * (3.05) and a cocoa at 3.15 (6.20), cash rounding to 0.05, the cancellation of 1 of the 3 syrups pays back its share,
     * 1.02 rounded to 1.00 (the rounding +0.02), which the drawer's 2.00 covers (the three's 3.05 it would not); the
     * detail's Cancel then gives back the rest, 2 syrups with the discount's 0.67 left and the cocoa (5.18, the rounding
     * -0.02, 5.20 paid back), so that the two returns make the sale.
     */
    @Test
    fun theHubsDetailCancelsPartOfAnItemsQuantityAtTheModule() {
        val c = component
        app.useActivatedDevice()
        roundCash()
        val id = runBlocking {
            syrupsAndCocoa(6.2, syrupDiscount = Discount.Valuable(1.0)).also { holdInDrawer(2.0) }
        }

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            openDetail("6.20 €", "Cocoa")
            cancelOneSyrupThenTheRest(id) {
                assertEquals(listOf("-1.35" to "-0.33", "0.02" to null), checkout.module.documents.last().items.map { it["FITEMAMOUNT"] to it["FIDISAMOUNT"] })
                assertEquals(listOf("-1.00"), checkout.module.documents.last().payments.map { it["FPAYAMOUNT"] })
                runBlocking { c.drawerRepository.recordDrawerStateForTrackedPaymentTypes(listOf(DrawerItem(0, PaymentMethod.CASH, 100.0))) }
            }
            assertEquals(listOf("-2.70" to "-0.67", "-3.15" to null, "-0.02" to null), checkout.module.documents.last().items.map { it["FITEMAMOUNT"] to it["FIDISAMOUNT"] })
            assertTheLastTwoReturnsMake(6.2)
            // The two pay the sale's 6.20 out of the drawer: the closure's payments add nothing to the 100.00 set above.
            assertCancelledWithTheDrawerAt(id, 100.0)
        }
    }

    /**
     * A cash sale of 3 syrups and a cocoa (7.20) with the checkout's bill discount of 10 % (its "On bill"
     * lines 0.41 and 0.32: 6.47, the rounding -0.02, 6.45 paid); the detail's Cancel prints them negated (-6.47, the
     * rounding +0.02, 6.45 paid back), and the drawer holds again what it held before the sale.
     */
    @Test
    fun theHubsDetailCancelsASaleWithABillDiscountAtTheModule() {
        val c = component
        app.useActivatedDevice()
        roundCash()
        val before = runBlocking { c.getDrawerBalanceUseCase().getValue(PaymentMethod.CASH) }
        val id = runBlocking { syrupsAndCocoa(6.45, discount = Discount.Percentage(10.0)) }

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            openDetail("6.45 €", "Cocoa")
            cancelTheWhole()
            assertEquals(listOf("-4.05" to "-0.41", "-3.15" to "-0.32", "0.02" to null), checkout.module.documents.last().items.map { it["FITEMAMOUNT"] to it["FIDISAMOUNT"] })
            assertEquals(listOf("-6.45"), checkout.module.documents.last().payments.map { it["FPAYAMOUNT"] })
            assertCancelledWithTheDrawerAt(id, before)
        }
    }

    /**
     * The cancellation after an item's cancellation, with a bill discount: of the sale above with an amount discount of 1.00 on the
     * bill (6.20), and of one with 10 % (6.45), 1 of the 3 syrups is cancelled, then the rest: the rest carries the bill
     * discount's share not given back yet, so that the two returns make what was paid (1.15 + 5.05; 1.20 + 5.25).
     */
    @Test
    fun theHubsDetailCancelsPartOfASaleWithABillDiscountThenTheRest() {
        app.useActivatedDevice()
        roundCash()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            // Each sale is made when its turn comes, so that the hub lists it first.
            for ((paid, discount) in listOf("6.20" to Discount.Valuable(1.0), "6.45" to Discount.Percentage(10.0))) {
                val id = runBlocking { syrupsAndCocoa(paid.toDouble(), discount = discount) }
                openDetail("$paid €", "Cocoa")
                cancelOneSyrupThenTheRest(id)
                assertTheLastTwoReturnsMake(paid.toDouble())
            }
        }
    }

    /**
     * The cancellation of a sale given change: a cake at 2.65 paid with 5.00 (2.35 back), the drawer then holding 3.65: the detail's
     * Cancel pays back the 2.65 paid net (not the 5.00 tendered), which the drawer covers, and leaves 1.00 in it.
     */
    @Test
    fun theHubsDetailCancelsASaleGivenChangeWithWhatWasPaidNet() {
        val c = component
        app.useActivatedDevice()
        roundCash()
        val id = runBlocking {
            val id = c.billRepositoryImpl.insertBill(c.getCurrentClosureIdUseCase().value, BillType.Sale).value
            c.billItemRepository.createItem(id, 2.65, "Cake")
            pay(id, 5.0)
            holdInDrawer(3.65)
            id
        }

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            openDetail("2.65 €", "Cake")
            cancelTheWhole()
            assertEquals(listOf("-2.65"), checkout.module.documents.last().payments.map { it["FPAYAMOUNT"] })
            assertCancelledWithTheDrawerAt(id, 1.0)
        }
    }

    /**
     * From home: home's distribution item (MainMenuItems.settingsItem, DistributionRoute) opens
     * the overview, whose Download button lists the documents downloaded from the server stand-in; a row's button
     * opens the document's detail with its items (DistributionToBillFromHomeTest bills and releases them).
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun homesDistributionItemListsTheDownloadedDocumentsAndOpensOne() {
        val c = component
        app.useActivatedDevice()
        val now = Clock.System.now()
        c.billDatabase.billPaymentQrInfoQueries.addVatGroup(1, now - 365.days, now + 365.days, 20.0)
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(app.text("scan_id_section"))
            // The overview's Download button (a tablet labels it) fetches the documents ready on the server.
            open(MainMenuItems.settingsItem.route, app.text("download_text"))
            click(app.text("download_text"))
            waitForText("DL-0002")
            waitForText("Bread") { compose.onAllNodesWithContentDescription(app.text("transaction_action_document_copy_last_document")).onFirst().performClick() }
        }
    }
}

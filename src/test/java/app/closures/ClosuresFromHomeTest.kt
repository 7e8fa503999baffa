package app.closures

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bank.CompanyDetail
import app.bill.Bill
import app.bill.BillType
import app.closure3.Closure
import app.home.ClosuresFilter
import app.home.FiscalRoute
import app.home.HomeScreenEvent
import app.home.HomeScreenViewModel
import app.menu.MainMenuItems
import app.flow.TimeUtils
import config.Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption
import config.ValueType
import fenvatec.FenvaTecEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import menu.MenuItemUiState
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import payment2.PaymentType
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.openDayWithDeposit
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.waitFor
import stubs.FiscalModuleStandIn
import vat.VatGroup.VatGroupIndex
import kotlin.time.Duration.Companion.days

/**
 * From home: home's closures item opens the closures overview; its continuous
 * and cashier closures are printed at the fiscal-module stand-in, its daily closure, once confirmed, withdraws the
 * drawer's cash automatically (the cash withdrawal setting), closes the day and prints it there; the home
 * drawer's closures list then shows the closed day; after a sale through the checkout it prints the sale's revenue and VAT. With automatic sync the daily closure prints nothing itself and offers the closed day for printing.
 * Its PLU closure of today shows the sale's items and prints their amounts. Its interval item's closure of today comes from the server and prints.
 * Its bottom bar's button opens the cash count, whose counted coins print. Home's Sales on a day with a bill printed yesterday asks for the daily closure first,
 * also when another item is tapped while its checks run.
 */
@RunWith(AndroidJUnit4::class)
class ClosuresFromHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()
    private val component = app.component

    // The open day with its deposit of 50, before the compose rule runs the main looper: the receipt's builder, which the
    // Application starts, takes the company country from its first look at it. The start's login is the cashier's own.
    init {
        app.openDayWithDeposit(module) { stop() }
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun shown(text: String, substring: Boolean = true) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    /** Dates the open day's deposit to yesterday; gives the open day's closure. */
    private fun depositPrintedYesterday() = runBlocking {
        val closureId = component.getCurrentClosureIdUseCase()
        val bill = component.billRepositoryImpl.loadBills(closureId.value).single()
        component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now() - 1.days))
        closureId
    }

    private fun printouts() = synchronized(module.requests) { module.requests.count { it == "FTOPEN30" } }

    /** From home to the closures overview of the open day with its deposit of 50 (its closure's id), a cashier logged in. */
    private fun openOverview(steps: (Closure.ClosureId) -> Unit) {
        app.logInCashier()
        val closureId = runBlocking { component.getCurrentClosureIdUseCase() }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitFor(module) { shown(app.text("scan_id_section")) }
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.profileItem.route) }

            compose.waitFor(module) { shown(app.text("closure_continuousClosures")) }
            steps(closureId)
        }
    }

    /**
     * A sale of two articles of the test's own (1.85 and 2.40, VAT group 1 at 23 %) in the open day, paid 4.25 in cash
     * and finished through the program's checkout, which has the module print it.
     */
    private fun sell(closureId: Closure.ClosureId) = runBlocking {
        awaitValue("the receipt's country") { component.nativeProtocolCommandsCreator.country.value }
        val bills = component.billRepositoryImpl
        val id = bills.insertBill(closureId.value, BillType.Sale).value
        listOf("Kakao" to 1.85, "Čaj" to 2.40).forEach { (name, price) -> component.billItemRepository.createItem(id, price, name) }
        component.billItemRepository.getItemsFlow(id).first().orEmpty().forEach {
            component.billItemRepository.insertItem(it.copy(vatGroupIndex = VatGroupIndex(1), vatGroupRate = 23.0))
        }
        bills.sendNumber(checkNotNull(bills.observeBill(id).first()).copy(totalSum = 4.25, totalSumIncDisc = 4.25))
        val cash = PaymentType(PaymentType.PaymentMethod.CASH, "Cash", cashReturnAllowed = true, combinedPayments = true)
        component.addSelectedPaymentToBillUseCase.addSelectedPayment(id, cash, 4.25, 1)
        component.checkoutUseCase.observeBill(id).toList()
        assertEquals(Bill.Status.PRINTED, bills.observeBill(id).first()?.status)
    }

    /** The right-hand cell of the last printed two-column line whose left-hand cell is [label]. */
    private fun printedBeside(label: String) = synchronized(module.requests) {
        module.requests.map { it.split("|") }.lastOrNull { it[0] == "FTWOCOLUMNTEXT" && it[1].trim() == label }?.get(5)
    }

    private fun printedAfter(heading: String) =
        synchronized(module.requests) { module.requests.dropWhile { !it.startsWith("FONECOLUMNLINE|$heading") }.contains("FTCLOSE") }

    @Test
    fun theOverviewPrintsAContinuousAndClosesADailyClosureThatTheListShows() = openOverview { closureId ->
            sell(closureId)
            compose.onNodeWithText(app.text("closure_continuousClosures")).performClick()
            compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            // The continuous closure's printout is done once the module closed the document that it opened.
            compose.waitFor(module) { printedAfter("Continuous closure") && !shown(app.text("printConfirmDialogTitle"), substring = false) }

            compose.onNodeWithText(app.text("closure_cashierClosure")).performClick()
            compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printedAfter(app.text("closure_cashierClosure")) }
            val printed = printouts()

            // With the automatic cash withdrawal set, the daily closure first withdraws the drawer's 50 and the sale's 4.25.
            component.settingsStore.setHiddenItems(setOf(AutomaticDrawerWithdrawalOption.CASH))
            // A VAT payer's daily closure prints the VAT too.
            runBlocking { component.companyRepository.setCurrentCompanyDetail(CompanyDetail("12345678", "Firma", "Hlavná 1", "Bratislava", "81101", "SK", true)) }
            compose.onNodeWithText(app.text("closure_dailyClosures")).performClick()
            compose.waitFor(module) { shown(app.text("date_dialog_message")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printouts() > printed && runBlocking { component.closureRepository.lastClosedClosureOrNull() } != null }
            val closed = runBlocking { component.closureRepository.getById(closureId) }
            assertEquals(Closure.ClosureStatus.CLOSED, closed?.status)
            assertEquals("54.25", module.documents.single { it.type == "32" }.payments.single()["FPAYAMOUNT"])
            // The sale's revenue, its VAT (23 % of 4.25 with VAT) and VAT base as the daily closure printed them.
            assertEquals(listOf("4.25", "0.79", "3.46"), listOf("closure_report_sales_revenue", "closure_report_vat_total", "closure_report_vat_base").map { printedBeside(app.text(it)) })
            assertEquals(1, runBlocking { component.billRepositoryImpl.loadBills(closureId.value) }.count { it.type == BillType.Withdraw })

            runBlocking {
                component.navigationManagerProvider.get().emitBlock(
                    FiscalRoute.ClosuresList.create(setOf(ClosuresFilter.Status(false), ClosuresFilter.Default)),
                ) {}
            }
            compose.waitFor(module) { shown(with(TimeUtils) { checkNotNull(closed?.dateClosedAtUtc).formatInstantDateTime() }) }
    }

    @Test
    fun theOverviewsPluClosureOfTodayShowsTheSoldItemAndPrintsIt() = openOverview { closureId ->
        sell(closureId)
        compose.onNodeWithText(app.text("closure_pluClosure")).performClick()
        compose.waitFor(module) { shown(app.text("closure_report_since")) }
        compose.onAllNodesWithText(app.text("confirm")).onLast().performClick()
        compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) && shown("Kakao") }
        compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
        compose.waitFor(module) { printedAfter(app.text("closure_pluClosure")) }
        // Each article's amount beside its name, and their group's (no article group: unknown) total below its name.
        assertEquals(listOf("1.85 EUR", "2.40 EUR"), listOf("Kakao", "Čaj").map { printedBeside(it) })
        val group = "FTWOCOLUMNTEXT|${app.text("closure_report_unknown_group")}|"
        val total = synchronized(module.requests) { module.requests.dropWhile { !it.startsWith(group) }.getOrNull(1) }
        assertEquals("FONECOLUMNLINE|4.25 EUR", total?.substringBeforeLast("|")?.substringBeforeLast("|")?.substringBeforeLast("|"))
    }

    private val unlabelled = hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null }

    @Test
    fun theOverviewsIntervalClosureOfTodayComesFromTheServerAndPrints() = openOverview {
        api.documents += buildJsonObject {
            put("SaveDocument", buildJsonObject {
                put("CreatedAtUtc", JsonPrimitive(java.time.Instant.now().toString()))
                put("ProcessedTotalSumInclDisc", JsonPrimitive(12.5))
            })
        }
        compose.onNodeWithText(app.text("closure_intervalClosures")).performClick()
        // Each date's button stands below its label and shows no text yet; the picker's Today, then OK.
        for (label in listOf("closure_interval_since", "closure_interval_till")) {
            compose.waitFor(module) { shown(app.text(label)) }
            val at = compose.onAllNodesWithText(app.text(label), substring = true).onFirst().fetchSemanticsNode().boundsInRoot
            val buttons = compose.onAllNodes(unlabelled).fetchSemanticsNodes()
            val below = buttons.filter { it.boundsInRoot.top >= at.bottom - 1 && it.boundsInRoot.left <= at.left + 1 }.minBy { it.boundsInRoot.top }
            compose.onAllNodes(unlabelled)[buttons.indexOf(below)].performClick()
            compose.waitFor(module) { shown("Today") }
            compose.onAllNodes(hasText("Today", substring = true) and hasClickAction()).onFirst().performClick()
            compose.onAllNodes(hasText(app.text("label_ok")) and hasClickAction()).onFirst().performClick()
        }
        compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
        compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) }
        assertEquals(true, api.requests.any { it.endsWith("getPosIntervalClosure") })
        compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
        compose.waitFor(module) { printouts() == 1 && synchronized(module.requests) { module.requests.last() == "FTCLOSE" } }
        // The server's total of the day's document.
        assertEquals(true, synchronized(module.requests) { module.requests.any { it.contains("12.50") || it.contains("12,50") } })
    }

    @Test
    fun theOverviewsCashCountPrintsTheCountedCoins() = openOverview {
        // The bottom bar's one button (an icon), the lowest unlabelled one.
        compose.enterKey().performClick()
        compose.waitFor(module) { shown("0.1", substring = false) }
        compose.onAllNodesWithText("0.1").onFirst().performClick()
        compose.typeKeys("3")
        compose.enterKey().performClick()
        compose.waitFor(module) { shown("0.30", substring = true) }
        // While coins are left to count the keypad stands in the print button's place: the top bar's print icon, its rightmost.
        val icons = compose.onAllNodes(unlabelled).fetchSemanticsNodes()
        val print = icons.filter { it.boundsInRoot.top < 100 * app.resources.displayMetrics.density }.maxBy { it.boundsInRoot.right }
        compose.onAllNodes(unlabelled)[icons.indexOf(print)].performClick()
        compose.waitFor(module) { printouts() == 1 && synchronized(module.requests) { module.requests.last() == "FTCLOSE" } }
        assertEquals(true, synchronized(module.requests) { module.requests.any { it.contains("0.30") || it.contains("0,30") } })
    }

    @Test
    fun withAutomaticSyncTheDailyClosureOffersTheClosedDayForPrinting() {
        api.settings["auto_sync_enabled"] = "true"
        component.settingsDatabase.result.insert(FenvaTecEntity("auto_sync_enabled", "true", ValueType.BOOL.number, Clock.System.now(), false))
        openOverview {
            compose.onNodeWithText(app.text("closure_dailyClosures")).performClick()
            compose.waitFor(module) { shown(app.text("date_dialog_message")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { shown(app.text("printDailyConfirmDialogTitle")) }
            assertEquals(0, printouts())
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printedAfter("Daily closure") && !shown(app.text("printDailyConfirmDialogTitle")) }
        }
    }

    @Test
    fun homesSalesOnADayWithABillFromYesterdayAsksForTheDailyClosureFirst() {
        val closureId = depositPrintedYesterday()
        compose.startAtHome(app, module).use {
            compose.onAllNodesWithText(app.text("salesBoard")).onFirst().performClick()
            compose.waitFor(module) { shown(app.text("daily_closing_required")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printouts() > 0 && runBlocking { component.closureRepository.getById(closureId) }?.status == Closure.ClosureStatus.CLOSED }
            // With the day closed, Sales opens the sale.
            compose.openSaleFromHome(app, "Nápoje")
        }
    }

    @Test
    fun aSecondTapWhileSalesChecksRunIsIgnoredAndSalesStillAsksForTheDailyClosure() {
        depositPrintedYesterday()
        val viewModel = component.viewModelFactories.getValue(HomeScreenViewModel::class.java)(SavedStateHandle()) as HomeScreenViewModel
        // Settings is tapped while the Sales tap's fiscal-module check still runs.
        listOf(MainMenuItems.saleItem, MainMenuItems.settingsItem).forEach {
            viewModel.onAction(HomeScreenEvent.MenuItemClick(MenuItemUiState(it.route, it.title, it.description, it.iconImage, it.iconBackgroundColor)))
        }
        awaitValue("the sales checks' end") { viewModel.loadJob?.takeIf { !it.isActive } }
        assertEquals(true, viewModel.logoutDialogVisible.value)
    }
}

package app.sale.parking

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import app.bill.Bill
import app.codelists.data.updatePrinterIpAndPort
import app.menu.MainMenuItems
import app.printer2.Printer
import config.Setting.Parking.ParkingOption
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.billIdsWithItems
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import stubs.FiscalModuleStandIn
import stubs.OrderPrinterStandIn

/**
 * From the sale screen: a cashier logs in, opens Sales from home and puts an article on the
 * bill; the sale screen's park button (parking with a name) opens the name dialog and the bill is
 * parked under the typed name, which the open tabs button's list shows; with parking on tables, the
 * park button opens the tables and the tapped table holds the next bill. (The tables are
 * SaleRoute.ParkBillToTable's list, ParkBillToTableScreen, whose view model reads that route; the
 * map, ParkBillToTableContent, reads SaleRoute.ParkBillToTableMap.)
 */
@RunWith(AndroidJUnit4::class)
class ParkFromSaleScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val kitchen = OrderPrinterStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        kitchen.close()
        module.close()
        stopApiStandIn(standIn)
    }

    private fun waitFor(what: String, matcher: SemanticsMatcher) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; the screen shows ${compose.screenTexts()}" }
            // The main looper's clock moves on (the open tabs debounce their list).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** A button by its label or, for an icon, its description. */
    private fun button(label: String) = (hasText(label) or hasContentDescription(label)) and hasClickAction()

    /**
     * The top bar's bill buttons are icons with no description; the park button and the open tabs
     * button carry the open tabs count, a badge that passes a tap on to its button. This taps the
     * [index]th count badge of the top bar (park first, then open tabs).
     */
    private fun tapTopBarBadge(what: String, index: Int) {
        val count = hasClickAction() and SemanticsMatcher("a count") { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.let { t -> t.isNotEmpty() && t.all(Char::isDigit) } == true
        }
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            val row = compose.onAllNodes(count).fetchSemanticsNodes().sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
            // The top bar's row: above the bill and the catalogue (within 100 dp of the top).
            val top = row.filter { it.boundsInRoot.top < 100 * app.resources.displayMetrics.density }
            if (top.size > index) {
                compose.onNode(SemanticsMatcher("node ${top[index].id}") { it.id == top[index].id }).performClick()
                return
            }
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; the screen shows ${compose.screenTexts()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun tap(what: String, matcher: SemanticsMatcher) {
        waitFor(what, matcher)
        compose.onAllNodes(matcher).onFirst().performClick()
    }

    /** The sale screen's open bill: the one bill that holds items and is not parked. */
    private fun stored(): List<Bill> =
        app.billIdsWithItems().mapNotNull { runBlocking { app.component.billRepositoryImpl.observeBill(it).first() } }

    /** Taps [text] until [next] shows (a tap while the screen still settles may go nowhere). */
    private fun tapUntil(text: String, next: SemanticsMatcher) {
        waitFor(text, hasText(text))
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodes(next).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out after tapping $text; the screen shows ${compose.screenTexts()}" }
            compose.onAllNodesWithText(text).onFirst().performClick()
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        }
    }

    /** A tap on an article of a group of the synchronized catalogue, as SaleFromHomeTest does. */
    private fun addWater() {
        tapUntil("Nápoje", hasText("voda", substring = true, ignoreCase = true))
        compose.onAllNodes(hasText("voda", substring = true, ignoreCase = true) and hasClickAction()).onFirst().performClick()
    }

    /**
     * From home's sales: an article on the bill, parked with parking with a name (the device setting, which shows
     * the park button) under the name Window, typed in the park button's name dialog.
     */
    private fun parkWaterUnderName() {
        tapUntil(app.text("salesBoard"), hasText("Nápoje"))
        addWater()
        awaitValue("the article on the bill") { stored().singleOrNull() }
        app.component.settingsStore.setParkingOption(ParkingOption.WITH_NAME)
        tapTopBarBadge("the park button", 0)
        waitFor("the name dialog", hasSetTextAction())
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Window")
        tap("the dialog's park button", button(app.text("park_button_text")))
    }

    /** With parking on tables (the device setting), the park button opens the tables and a tap on Stôl 1 parks the bill there. */
    private fun parkOnTable() {
        app.component.settingsStore.setParkingOption(ParkingOption.ON_TABLE)
        tapTopBarBadge("the park button", 0)
        tap("the table", hasText("Stôl 1") and hasClickAction())
    }

    @Test
    fun theSaleScreensParkButtonParksTheBillUnderANameAndOnATable() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            parkWaterUnderName()
            val named = awaitValue("the bill parked under its name") { stored().singleOrNull { it.parkedData != null && it.name == "Window" } }
            // The park then opens a new bill (SaleRoute.Overview(isNew = true), which clears the back stack):
            // a tap before that navigation would open the open tabs only for it to close them again.
            waitFor("the new bill", hasText(app.text("view_bill_no_items")))

            tapTopBarBadge("the open tabs button", 1)
            waitFor("the open tab", hasText("Window", substring = true))
            assertEquals(null, named.parkedData?.tableData)

            // Back on the sale screen, with parking on tables: the park button opens the tables.
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            addWater()
            awaitValue("the next bill") { stored().singleOrNull { it.parkedData == null } }
            parkOnTable()
            val onTable = awaitValue("the bill on the table") { stored().firstNotNullOfOrNull { b -> b.parkedData?.tableData } }
            assertEquals("Stôl 1", onTable.name)
        }
    }

    /**
     * From the sale screen: a second bill parked on the table that holds a bill opens the join choice;
     * its Join tab moves the second bill's item to the table's bill, which stays on the table, and deletes it.
     */
    @Test
    fun aSecondBillParkedOnTheSameTableIsJoinedWithTheTablesBill() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            tapUntil(app.text("salesBoard"), hasText("Nápoje"))
            addWater()
            val first = awaitValue("the article on the bill") { stored().singleOrNull() }
            parkOnTable()
            val table = awaitValue("the bill on the table") { stored().singleOrNull()?.parkedData?.tableData }
            waitFor("the new bill", hasText(app.text("view_bill_no_items")))
            addWater()
            val second = awaitValue("the next bill") { stored().singleOrNull { it.parkedData == null } }
            parkOnTable()
            tap("the join choice", button(app.text("cab_join_tab")))

            val items = awaitValue("the joined items") {
                app.component.billItemRepository.getItemsFlow(first.id.value).first()?.takeIf { it.size == 2 }
            }
            awaitValue("the joined bill deleted") {
                app.component.billRepositoryImpl.observeBill(second.id.value).first()?.takeIf { it.status == Bill.Status.DELETED }
            }
            assertEquals(1, items.map { it.name }.distinct().size)
            assertEquals(table.id, stored().single { it.id == first.id }.parkedData?.tableData?.id)
        }
    }

    /**
     * From the sale screen: the bill parked under a name is listed on the Parked page of the documents hub
     * (home's documents item's route), and a long press on it (a phone) opens its detail (app.parked.detail) with
     * its item and its Close button.
     */
    @Test
    fun aBillParkedUnderANameIsListedOnTheHubsParkedPageWithItsDetail() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            parkWaterUnderName()
            waitFor("the new bill", hasText(app.text("view_bill_no_items")))
            runBlocking { app.component.navigationManagerProvider.get().emitBlock(MainMenuItems.documentsItem.route, null) }
            tap("the Parked page", hasText(app.text("tab_title_parked")) and hasClickAction())
            val row = hasText("Window", substring = true) and hasClickAction()
            waitFor("the parked bill", row)
            compose.onAllNodes(row).onFirst().performSemanticsAction(SemanticsActions.OnLongClick)
            waitFor("the detail's Close button", button(app.text("close")))
            waitFor("the detail's item", hasText("voda", substring = true, ignoreCase = true))
        }
    }

    /**
     * From the sale screen: with orders printed at parking (the server's device settings) and the
     * catalogue's articles made in the kitchen (the articles' printer 1, whose address and protocol the
     * printer editor stores: the kitchen printer's stand-in), the bill parked under a name becomes an order
     * that the program's order printing (IxviVexService, which the Application starts) sends to the kitchen.
     */
    @Test
    fun aBillParkedWithAKitchenArticleIsPrintedInTheKitchen() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        standIn.settings.putAll(mapOf("imports" to "true", "parking" to "WITH_NAME", "order" to "PRINT_ALL_ITEMS"))
        val data = generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/data/articles.json") }.first { it.isFile }
        val articles = Json.parseToJsonElement(data.readText()).jsonObject
        standIn.replace("articles.json", JsonObject(articles + ("articles" to JsonArray(articles.getValue("articles").jsonArray.map {
            JsonObject(it.jsonObject + ("pntord" to JsonPrimitive(true)) + ("pntordid" to JsonPrimitive(1)))
        }))))
        compose.startAtHome(app, module).use {
            runBlocking {
                app.component.printersRepository.setPrinterProtocol(Printer.PrinterId(1), Printer.Protocol.EPSON)
                app.component.codeListsLocalDataSource.updatePrinterIpAndPort("127.0.0.1", kitchen.port, 1)
            }
            parkWaterUnderName()

            // The park opens a new bill (the main clock moves on: two bills in one second wait a second on it).
            val job = awaitValue("the kitchen's order", Duration.ofSeconds(1)) { kitchen.jobs.firstOrNull() }
            val text = kitchen.jobText(job)
            assertTrue(text, text.contains("voda 0,5 l") && text.contains("Window"))
        }
    }

    /**
     * From the sale screen: two bills of two items each (the water and, from Pečivo, the roll) parked under
     * a name; the park and open tabs buttons count the parked bills, 1 and then 2, not their items.
     */
    @Test
    fun theOpenTabsCountCountsParkedBillsNotTheirItems() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            tapUntil(app.text("salesBoard"), hasText("Nápoje"))
            awaitValue("the sale's bill", Duration.ofSeconds(1)) { app.component.billManager.getAccessToken() }
            app.component.settingsStore.setParkingOption(ParkingOption.WITH_NAME)
            for ((i, name) in listOf("Window", "Door").withIndex()) {
                addWater()
                tapUntil("Pečivo", hasText("Rožok") and hasClickAction())
                compose.onAllNodes(hasText("Rožok") and hasClickAction()).onFirst().performClick()
                awaitValue("the bill's two items") { app.billItems().takeIf { it.size == 2 * (i + 1) } }
                tapTopBarBadge("the park button", 0)
                waitFor("the name dialog", hasSetTextAction())
                compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(name)
                tap("the dialog's park button", button(app.text("park_button_text")))
                waitFor("the new bill", hasText(app.text("view_bill_no_items")))
                // The top bar's count badges (see tapTopBarBadge), not the catalogue's groups, which count their articles.
                waitFor("the count of ${i + 1} parked bills", hasClickAction() and SemanticsMatcher("the top bar's ${i + 1}") { n ->
                    n.boundsInRoot.top < 100 * app.resources.displayMetrics.density && n.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == "${i + 1}"
                })
            }
        }
    }
}

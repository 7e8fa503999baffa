package app.documents.external

import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.navigation3.NavigationCommand
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

/**
 * From home (a phone): when the server's device details enable the external documents
 * search (ExternalDocsSearchEnabled), home's documents hub has its External page; a tap on its
 * title opens the search, where a company's registration number lists that company's documents
 * from the server stand-in (one with none shows the empty message); a listed document's detail pays it
 * as an invoice of its amount.
 */
@RunWith(AndroidJUnit4::class)
class ExternalDocumentsFromHubTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    private var listening: Job? = null

    @After
    fun stop() {
        listening?.cancel()
        module.close()
        stopApiStandIn(standIn)
    }


    @Test
    fun theHubsExternalPageSearchesTheServersDocuments() {
        // The portal enables the external documents search for this device.
        standIn.enableExternalDocumentsSearch()
        compose.startAtHome(app, module).use {
            val component = app.component
            val checkouts = mutableListOf<SaleRoute.Checkout>()
            listening = CoroutineScope(Dispatchers.Unconfined).launch {
                component.navigationManagerProvider.get().events().collect { ((it as? NavigationCommand.Destination)?.route as? SaleRoute.Checkout)?.let(checkouts::add) }
            }
            awaitValue("the device's details") { runBlocking { component.deviceService.config.externalDocsSearchEnabled.first() }?.takeIf { it } }
            compose.onAllNodesWithText(app.text("documentsTitle")).onFirst().performClick()
            // The External tab, then the hub's title on that page: the search dialog (its confirm
            // button a check mark), the registration number's field focused.
            val external = app.text("tab_title_external")
            compose.waitForShown(external)
            fun search(companyId: String) {
                compose.waitUntil(120_000) {
                    compose.tapAll(external)
                    compose.onAllNodesWithContentDescription("OK").fetchSemanticsNodes().isNotEmpty()
                }
                compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction() and isFocused()).fetchSemanticsNodes().isNotEmpty() }
                compose.onAllNodes(hasSetTextAction() and isFocused()).onFirst().performTextReplacement(companyId)
                compose.onAllNodesWithContentDescription("OK").onFirst().performClick()
            }
            // A company with no documents: once the server answered, the no-results message and no document.
            search("99999999")
            compose.waitUntil(120_000) {
                compose.onAllNodesWithText(app.text("api_test_no_results"), substring = true).fetchSemanticsNodes().isNotEmpty() &&
                    standIn.requests.contains("POST /documents/v1.0/searchexternal") && ShadowDialog.getLatestDialog()?.isShowing != true
            }
            assertTrue(compose.onAllNodesWithText("FA-2026", substring = true).fetchSemanticsNodes().isEmpty())
            search("36123456")
            compose.waitForShown("FA-2026-0142")
            assertTrue(compose.onAllNodesWithText("FA-2026-0117").fetchSemanticsNodes().isNotEmpty())
            // The tapped document's detail, whose payment opens the invoice screen filled with its
            // reference and amount; in the amount field the keypad's Enter (its lowest key without a
            // label) opens the checkout of an invoice bill of that amount.
            compose.onAllNodesWithText("FA-2026-0142").onFirst().performClick()
            compose.waitForShown("Stand-in Utilities Inc.")
            compose.onAllNodesWithText(app.text("payment")).onFirst().performClick()
            compose.waitForShown("2026142")
            compose.onAllNodes(hasSetTextAction() and hasText("19,9")).onFirst().performClick()
            compose.enterKey().performClick()
            val billId = awaitValue("the invoice's checkout", failure = { compose.screenTexts() }) { checkouts.firstOrNull()?.billId }
            assertEquals(BillType.Invoice, runBlocking { component.billRepositoryImpl.observeBill(billId.value).first() }?.type)
            compose.waitForShown("19.90")
        }
    }
}

/** Taps every node that shows [text] (a tab and the hub's title may both show it). */
internal fun ComposeTestRule.tapAll(text: String) =
    repeat(onAllNodesWithText(text).fetchSemanticsNodes().size) { onAllNodesWithText(text)[it].performClick() }

/** Waits for [text] on the screen; a time-out tells what the screen shows. */
internal fun ComposeTestRule.waitForShown(text: String) = awaitValue("\"$text\"", failure = { screenTexts() }) {
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
}

/** The portal's device details turn the external documents search on for the stand-in's devices. */
internal fun ApiStandIn.enableExternalDocumentsSearch() {
    val devices = Json.parseToJsonElement(File("stubs/data/devices.json").takeIf { it.isFile }?.readText()
        ?: File("../stubs/data/devices.json").readText()).jsonObject
    val enabled = JsonArray(devices["devices"]!!.jsonArray.map { JsonObject(it.jsonObject + ("ExternalDocsSearchEnabled" to JsonPrimitive(true))) })
    replace("devices.json", JsonObject(devices + ("devices" to enabled)))
}

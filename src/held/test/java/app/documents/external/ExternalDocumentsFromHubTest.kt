package app.documents.external

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.menu.MainMenuItems
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import app.provider.articles.Country
import config.ValueType
import fenvatec.FenvaTecEntity
import kotlinx.coroutines.flow.toList
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * J98, J99 from home: the documents hub has its External page when the server's device details
 * enable the external documents search (ExternalDocsSearchEnabled); the financial operations'
 * invoice payment (on a tablet, InvoiceContent) opens it with its search, where a company's
 * registration number lists that company's documents from the server stand-in, and a tapped one
 * shows its detail. Waits: after the Balance tap Compose never gets idle (before the search
 * dialog's focus request moved into the dialog's window, it failed there: FocusRequester is not
 * initialized).
 */
@RunWith(AndroidJUnit4::class)
class ExternalDocumentsFromHubTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopApiStandIn(standIn)

    /** Runs [step] until [text] shows (a tap while the screen still settles may go nowhere). */
    private fun until(text: String, step: () -> Unit) {
        val end = System.currentTimeMillis() + 30_000
        while (compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for \"$text\"; the screen shows ${compose.screenTexts()}" }
            step()
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun theServerEnablesTheHubsExternalPageWhoseSearchListsAndShowsADocument() {
        // The portal enables the external documents search for this device.
        val devices = Json.parseToJsonElement(File("stubs/data/devices.json").takeIf { it.isFile }?.readText()
            ?: File("../stubs/data/devices.json").readText()).jsonObject
        val enabled = JsonArray(devices["devices"]!!.jsonArray.map { JsonObject(it.jsonObject + ("ExternalDocsSearchEnabled" to JsonPrimitive(true))) })
        standIn.replace("devices.json", JsonObject(devices + ("devices" to enabled)))
        app.useActivatedDevice()
        val component = app.component
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            until(app.text("scan_id_section")) {}
            awaitValue("the device's details") { runBlocking { component.deviceService.config.externalDocsSearchEnabled.first() }?.takeIf { it } }
            component.activationsSettings.settings.putString("pairingId", "1")
            runBlocking {
                component.countryRepository.synchronize(true).toList()
                component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
                component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
            }
            // The server's setting that shows the invoice payments entry of the financial operations.
            component.settingsDatabase.result.insert(FenvaTecEntity("invoice_payments_enabled", "true", ValueType.BOOL.number, Clock.System.now(), false))
            app.logInCashier()
            // Home's financial operations, their invoice payment entry: the invoice screen searches
            // a document on the hub's External page, whose search dialog opens (its confirm button
            // a check mark), the registration number's field focused.
            until(app.text("balance_text")) { runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.financialReportsItem.route, null) } }
            val confirm = compose.onAllNodesWithContentDescription("OK")
            val end = System.currentTimeMillis() + 30_000
            while (confirm.fetchSemanticsNodes().isEmpty()) {
                check(System.currentTimeMillis() < end) { "Timed out waiting for the search dialog; the screen shows ${compose.screenTexts()}" }
                val balance = compose.onAllNodesWithText(app.text("balance_text"))
                if (balance.fetchSemanticsNodes().isNotEmpty()) balance.onFirst().performClick()
                repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
            }
            assertTrue(compose.onAllNodesWithText(app.text("tab_title_external")).fetchSemanticsNodes().isNotEmpty())
            compose.onAllNodes(hasSetTextAction() and isFocused()).onFirst().performTextReplacement("36123456")
            confirm.onFirst().performClick()
            until("FA-2026-0142") {}
            compose.onAllNodesWithText("FA-2026-0142").onFirst().performClick()
            until("Stand-in Utilities Inc.") {}
        }
    }
}

package sync

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.openAdminSettings
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.waitForText

/**
 * From the start: the start's synchronization stores the server's device settings, and a switch
 * that the cashier turns in the settings (the documents page's "Print orders without parking") is sent
 * to the server stand-in.
 */
@RunWith(AndroidJUnit4::class)
class SettingsBothWaysTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    /** [awaitValue] that tells, on a time-out, what the stand-in served. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T =
        awaitValue(what, failure = { "the stand-in served ${standIn.requests}" }, read = read)

    @Test
    fun aSettingTurnedInTheSettingsIsUploaded() {
        compose.startAtHome(app).use {
            val settings = app.component.settingsDatabase.result
            await("downloaded settings") { settings.selectByName("volume").executeAsOneOrNull()?.value_?.takeIf { it == "true" } }
            // A download replaces the stored settings: the timer's runs stop (60 minutes apart, as after the start)
            // and the downloads that they asked for end (the stored row stays as it is) before the cashier turns a switch.
            app.fiskalProMobileSynchronizationService.accept(3_600_000)
            fun storedAt() = settings.selectByName("volume").executeAsOneOrNull()?.updated_at_utc
            await("downloads to end") { storedAt().let { at -> Thread.sleep(1_000); at.takeIf { it == storedAt() } } }

            compose.openAdminSettings(app)
            compose.typeKeys("1234")
            compose.waitForText(app.text("sale"))
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("documents")))
            compose.onAllNodesWithText(app.text("documents")).onFirst().performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText(app.text("order_print_without_parking")))
            compose.onAllNodesWithText(app.text("order_print_without_parking")).onFirst().performClick()
            await("uploaded setting") { standIn.sentSettings("DEMO0000000001")["messages"]?.takeIf { it == "true" } }
        }
    }
}

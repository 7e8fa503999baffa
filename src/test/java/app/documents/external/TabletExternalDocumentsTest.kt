package app.documents.external

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import stubs.FiscalModuleStandIn

/**
 * On a tablet: the documents hub's External page opens its search, whose registration number
 * lists that company's documents from the server stand-in. Under Robolectric Compose never goes idle
 * once the dialog opens, unless StartSupport.fillDialogWindow widens it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class TabletExternalDocumentsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        module.close()
        stopApiStandIn(standIn)
    }



    @Test
    fun theTabletHubsExternalPageSearchesTheServersDocuments() {
        // The portal enables the external documents search for this device.
        standIn.enableExternalDocumentsSearch()
        compose.startAtHome(app, module).use {
            val component = app.component
            awaitValue("the device's details") { runBlocking { component.deviceService.config.externalDocsSearchEnabled.first() }?.takeIf { it } }
            compose.onAllNodesWithText(app.text("documentsTitle")).onFirst().performClick()
            // The External tab, then the hub's title on that page: the search dialog (its confirm
            // button a check mark), the registration number's field focused.
            val external = app.text("tab_title_external")
            compose.waitForShown(external)
            compose.fillDialogWindow { compose.tapAll(external) }
            compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction() and isFocused()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction() and isFocused()).onFirst().performTextReplacement("36123456")
            compose.onAllNodesWithContentDescription("OK").onFirst().performClick()
            compose.waitForShown("FA-2026-0142")
            assertTrue(standIn.requests.contains("POST /documents/v1.0/searchexternal"))
        }
    }
}

package sale.overview

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.tapWater
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: in locator mode an added article asks for the bill's sales locator number, which goes
 * on the bill. (The unfinished-bill prompt waits in src/held/test: UnfinishedBillPromptTest.)
 */
@RunWith(AndroidJUnit4::class)
class SaleScreenPromptsTest {

    @get:org.junit.Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    // A tap on an article of a group of the synchronized catalogue (article 101), as SaleFromHomeTest does.
    @Test
    fun inLocatorModeAnAddedArticleAsksForTheBillsLocatorNumber() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The device settings that the server hands out: parking on, on locators.
        standIn.settings.putAll(mapOf("imports" to "true", "parking" to "ON_LOCATOR"))
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.tapWater()
            compose.waitForText(app.text("order_number"))
            compose.onNode(hasSetTextAction()).performTextInput("17")
            compose.onNodeWithText(app.text("action_confirm")).performClick()
            val billId = awaitValue("the sale's bill") { app.component.billManager.getAccessToken() }
            awaitValue("the locator number on the bill") {
                app.component.billRepositoryImpl.observeBill(billId).first()?.locatorNumber?.value?.takeIf { it == "17" }
            }
            compose.waitUntil(120_000) { compose.onAllNodes(hasText(app.text("order_number"))).fetchSemanticsNodes().isEmpty() }
        }
    }
}

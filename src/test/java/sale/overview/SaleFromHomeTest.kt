package sale.overview

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.billIdsWithItems
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.tapWater
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From the start: a cashier logs in, home's Sales item opens the sale screen in the
 * activity's NavHost, and a tap on an article of a group of the synchronized catalogue puts it on
 * the open bill in the bill store; with the server's customer display setting on, the fiscal module's
 * display shows the item.
 */
@RunWith(AndroidJUnit4::class)
class SaleFromHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun homesSalesItemOpensTheSaleScreenWhereATappedArticleGoesOnTheBill() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        standIn.settings["cache_size"] = "true"
        // The stand-in's activated device, which opens at the cashier's login; cashier 2 logs in.
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.tapWater()

            // The bill that the sale screen opened: the one that holds items in the bill store.
            val item = awaitValue("the article on the open bill") {
                app.billIdsWithItems().firstNotNullOfOrNull { billId -> app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull() }
            }
            assertEquals("101", item.plu)
            assertEquals(1.0, item.quantity, 0.0)
            awaitValue("the item on the customer display", failure = { module.requests.filter { "JSON" in it } }) {
                module.requests.lastOrNull { it.startsWith("FJSONDISP") && it.contains("voda", ignoreCase = true) }
            }
        }
    }
}

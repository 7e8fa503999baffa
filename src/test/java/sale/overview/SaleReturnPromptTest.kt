package sale.overview

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.text.input.ImeAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * J35 on screen (SK company): in return mode a PLU typed on the sale's keypad asks for the sold
 * document's reference, and the answer puts the article on the bill as a return. Under Robolectric
 * Compose never goes idle once the prompt opens, unless StartSupport.fillDialogWindow widens it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class SaleReturnPromptTest {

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
    fun aReturnAsksForTheSoldDocumentsReference() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.onNodeWithContentDescription(app.text("checkout_reset_quantity")).performClick()
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")
            compose.typeKeys("101")
            // The keypad's Enter: the key without a label at the screen's bottom right.
            compose.enterKey().performClick()
            compose.fillDialogWindow()
            compose.waitForText(app.text("document_reference"))
            compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Done)).performTextReplacement("1/2/3/4")
            compose.onNodeWithText("OK").performClick()
            val item = awaitValue("the returned item") { app.billItems().singleOrNull() }
            assertEquals("101", item.plu)
            assertEquals(-1.0, item.quantity, 0.0)
        }
    }
}

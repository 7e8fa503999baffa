package sale.overview

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.text.input.ImeAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.articlePager
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.openDayWithDeposit
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: a returned item (the sold document's reference typed in its prompt) is long pressed;
 * its secondary actions offer Edit VAT, whose dialog lists the synchronized VAT groups, and the tapped
 * group is stored on the item in the bill store.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class SaleReturnVatTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    // A Slovak company's open day, where a return asks for the sold document's reference (as in SaleReturnPromptTest).
    init {
        // Initializers and init run in declaration order, so module and standIn already exist when
        // the day is opened here.
        app.openDayWithDeposit(module) { tearDown() }
    }

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun aReturnedItemsVatIsChangedFromItsSecondaryActions() {
        // Any sound the app plays gets a 100 ms length and no preparation delay under
        // Robolectric's media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            // As in SaleReturnPromptTest, this control switches the sale to return mode, so the
            // next PLU asks for a reference.
            compose.onNodeWithContentDescription(app.text("checkout_reset_quantity")).performClick()
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            // The multiply key shows that the swipe has reached the keypad page.
            compose.waitForText("\u2217")
            compose.typeKeys("101")
            compose.enterKey().performClick()
            // Without this widening, Compose never goes idle once the reference prompt is open, so
            // the waits below would hang.
            compose.fillDialogWindow()
            compose.waitForText(app.text("document_reference"))
            // No sale precedes this one, so the reference is any non-blank text rather than a
            // printed document number.
            compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Done)).performTextReplacement("1/2/3/4")
            compose.onNodeWithText("OK").performClick()
            // Each poll advances the clock by one second, and only the returned item is on the
            // bill.
            val item = awaitValue("the returned item", clockStep = Duration.ofSeconds(1)) { app.billItems().singleOrNull() }
            assertEquals(-1.0, item.quantity, 0.0)
            assertEquals(23.0, item.vatGroupRate, 0.0)

            // All dialogs must be gone first, so the isDialog matcher below can only find the new
            // actions dialog.
            compose.waitUntil(120_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            // Several nodes can carry the article's name; the last long-clickable one is taken.
            compose.onAllNodes(hasText("Minerálna voda 0,5 l") and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick))
                .onLast().performSemanticsAction(SemanticsActions.OnLongClick)
            val editVat = hasText(app.text("edit_vat")) and hasClickAction() and hasAnyAncestor(isDialog())
            compose.waitUntil(120_000) { compose.onAllNodes(editVat).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(editVat).performClick()
            // The VAT group of 5 % (the stand-in's third), as its card shows it.
            val fivePercent = hasClickAction() and SemanticsMatcher("5 %") { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\s5([.,]0+)? %").containsMatchIn(it.text) }
            }
            awaitValue("the VAT groups", failure = { compose.screenTexts() }) { compose.onAllNodes(fivePercent).fetchSemanticsNodes().firstOrNull() }
            compose.onNode(fivePercent).performClick()
            // Polls the bill store until the single item carries rate 5.0 and group index 3
            // together.
            awaitValue("the chosen VAT on the item") { app.billItems().singleOrNull()?.takeIf { it.vatGroupRate == 5.0 && it.vatGroupIndex.value == 3 } }
        }
    }
}

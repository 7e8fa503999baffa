package elretro

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import kotlinx.coroutines.flow.first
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
import sk.aldatra.fiskalpromobile.android.billIdsWithItems
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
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
 * From home's Sales (the top bar's bill buttons fit on a wide screen): the top bar's split
 * button keeps the sale's bill as the bill being split and opens a new sale, whose lower pane lists the
 * split bill's items; a tapped one moves to the new bill. The bill settings button opens the note
 * dialog, whose saved note is stored on the bill.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class SplitAndNoteFromSaleTest {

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

    /** Home's Sales, then the PLUs typed on the keypad (the pager's page left of the catalogue). */
    private fun addOnKeypad(vararg plus: String) {
        compose.openSaleFromHome(app, "Nápoje")
        compose.onNode(articlePager).performTouchInput { swipeRight() }
        compose.waitForText("\u2217")
        for ((i, plu) in plus.withIndex()) {
            compose.typeKeys(plu)
            compose.enterKey().performClick()
            awaitValue("PLU $plu on the bill") { app.billItems().takeIf { it.size == i + 1 } }
        }
    }

    /** The top bar's icons (no labels), left to right: back, then the bill's buttons. */
    private fun topBar(count: Int): List<SemanticsNode> = awaitValue("the top bar's buttons", failure = { compose.screenTexts() }) {
        compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom < 60 * app.resources.displayMetrics.density }
            .sortedBy { it.boundsInRoot.left }.takeIf { it.size >= count }
    }

    private fun tap(node: SemanticsNode) = compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

    @Test
    fun theSplitButtonMovesATappedItemToANewBill() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            addOnKeypad("101", "102")
            val original = app.billIdsWithItems().single()

            // Back, split, the bill settings, the drawer.
            tap(topBar(4)[1])
            // The new sale's bill, made in the same second as the first, waits a second on the main looper's clock
            // (the empty bill shows before it exists, and a tap then moves the item to no bill); then the new sale's
            // empty bill shows above the split bill's items. The list recomposes as the bill comes, so a tap that
            // finds no item is tried again.
            val roll = hasText("Rožok", substring = true) and hasClickAction()
            var tapped = false
            awaitValue("the split item tapped", Duration.ofMillis(200), { compose.screenTexts() }) {
                tapped = tapped || (compose.onAllNodes(roll).fetchSemanticsNodes().size == 1
                    && compose.onAllNodes(hasText(app.text("view_bill_no_items"))).fetchSemanticsNodes().isNotEmpty()
                    && app.component.billManager.getAccessToken().let { it != null && it != original }
                    && runCatching { compose.onNode(roll).performClick() }.isSuccess)
                tapped.takeIf { it }
            }

            val moved = awaitValue("the item on the new bill", Duration.ofMillis(200), { compose.screenTexts() }) {
                app.billIdsWithItems().singleOrNull { it != original }
            }
            assertEquals(listOf("102"), app.billItems().filter { it.billId.value == moved }.map { it.plu })
            assertEquals(listOf("101"), app.billItems().filter { it.billId.value == original }.map { it.plu })
        }
    }

    @Test
    fun theBillSettingsButtonStoresTheTypedNoteOnTheBill() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            addOnKeypad("101")
            val bill = app.billIdsWithItems().single()

            // Back, split, the bill settings, the drawer.
            compose.fillDialogWindow { tap(topBar(4)[2]) }
            compose.waitForText(app.text("add_bill_note_text"))
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Bez ľadu")
            compose.onNode(hasText(app.text("save")) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            awaitValue("the note on the bill") {
                app.component.billRepositoryImpl.observeBill(bill).first()?.note?.takeIf { it == "Bez ľadu" }
            }
        }
    }
}

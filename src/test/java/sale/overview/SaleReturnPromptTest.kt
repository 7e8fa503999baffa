package sale.overview

import android.hardware.Camera
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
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
import app.bill.Bill
import app.bill.BillItem
import app.bill.BillType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import scanning.ScannerSession
import sk.aldatra.fiskalpromobile.android.articlePager
import sk.aldatra.fiskalpromobile.android.openDayWithDeposit
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitResultPopup
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.billIdsWithItems
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn
import java.time.Duration

/**
 * On screen (SK company): in return mode a PLU typed on the sale's keypad asks for the sold
 * document's reference, and the answer puts the article on the bill as a return, which the checkout's
 * cash pays back and the fiscal module receives. Under Robolectric Compose never goes idle once the
 * prompt opens, unless StartSupport.fillDialogWindow widens it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class SaleReturnPromptTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    // The open day with its opening deposit (the cash paid back comes from the drawer), as in
    // SaleCheckoutFromHomeTest; the start's login is the cashier's own.
    init {
        app.openDayWithDeposit(module) { tearDown() }
    }

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }



    /** The checkout of the sale's bill (the keypad's Enter held down) paid in cash; returns the bill once printed. */
    private fun payInCash(billId: String): Bill {
        compose.enterKey().performSemanticsAction(SemanticsActions.OnLongClick)
        val cash = hasText("Hotovosť") or hasText("Cash")
        compose.waitFor(module) { compose.onAllNodes(cash and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(cash and hasClickAction()).onFirst().performClick()
        // Its amount input, at what is left: the keypad's Enter.
        compose.waitFor(module) { compose.onAllNodes(hasText("1.20", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.enterKey().performClick()
        return awaitValue("the printed bill", clockStep = Duration.ofMillis(500), failure = { "screen: ${compose.screenTexts()}, module: ${module.requests.takeLast(30)}" }) {
            app.component.billRepositoryImpl.observeBill(billId).first()?.takeIf { it.status == Bill.Status.PRINTED }
        }
    }

    @Test
    fun aReturnNamesTheSoldDocumentAndItsCheckoutPaysTheMoneyBackAtTheModule() = returnPaidOut {}

    /** On a phone (Robolectric's default 320 dp): the toolbar's return mode as above, then its Scan and Search. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun onAPhoneTheToolbarsReturnModeScanAndSearchCanBeTapped() = returnPaidOut {
        compose.mainClock.autoAdvance = true
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ScannerSession.active = null
        compose.onNodeWithText(app.text("scan")).performScrollTo().performClick()
        awaitValue("the scanner page") { ScannerSession.active }
        compose.onNodeWithText(app.text("search")).performScrollTo().performClick()
        compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun returnPaidOut(then: () -> Unit) {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        // The server's time-out of the checkout's result popup, in seconds.
        standIn.settings["timeout"] = "5"
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")
            // The sale that the return names: 101 on the keypad, paid in cash.
            compose.typeKeys("101")
            compose.enterKey().performClick()
            val saleId = awaitValue("the sold item") { app.billItems().singleOrNull()?.billId?.value }
            val sold = payInCash(saleId)
            val soldNumber = checkNotNull(sold.fiscalData?.documentNumber)

            // Back at the sale: return mode, the same article, and the sold document's number as the reference.
            compose.waitFor(module) { "Nápoje" in compose.screenTexts() && compose.onAllNodes(hasText("Hotovosť") and hasClickAction()).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithContentDescription(app.text("checkout_reset_quantity")).performScrollTo().performClick()
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")
            compose.typeKeys("101")
            // The keypad's Enter: the key without a label at the screen's bottom right.
            compose.enterKey().performClick()
            compose.fillDialogWindow()
            compose.waitForText(app.text("document_reference"))
            // A blank reference is refused: the prompt asks for one and nothing goes on the bill.
            compose.onNodeWithText("OK").performClick()
            compose.waitForText(app.text("document_reference_hint"))
            assertEquals(listOf(saleId), app.billIdsWithItems())
            compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Done)).performTextReplacement(soldNumber)
            compose.onNodeWithText("OK").performClick()
            val item = awaitValue("the returned item", clockStep = Duration.ofSeconds(1)) { app.billItems().singleOrNull { it.billId.value != saleId } }
            assertEquals("101", item.plu)
            assertEquals(-1.0, item.quantity, 0.0)
            assertEquals(soldNumber, item.reference)

            // Its checkout pays the money back in cash; the module receives the returned item and total.
            val returned = payInCash(item.billId.value)
            assertEquals(-1.20, returned.totalSumIncDisc, 0.001)
            val document = module.documents.single { it.uid == returned.uuid }
            assertEquals(listOf("-1.20" to soldNumber), document.items.map { it["FITEMAMOUNT"] to it["FITEMREFERENCE"] })
            assertEquals("-1.20", document.total)
            // Back at the sale, the popup tells what the return pays out.
            val paidOut = app.text("return_message").format("1.20")
            compose.awaitResultPopup(paidOut)
            then()
        }
    }
}

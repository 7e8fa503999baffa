package checkout.presentation

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.discount.Discount
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.articlePager
import sk.aldatra.fiskalpromobile.android.openDayWithDeposit
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.tapWater
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: the sale's pay key opens the phone checkout, whose top bar offers the
 * whole bill's discount (the percentage typed in its dialog is stored on the bill) and, with the
 * server's preliminary bill setting on, the preliminary bill (the fiscal module prints it as a
 * non-fiscal document and the bill is locked).
 */
@RunWith(AndroidJUnit4::class)
class BillDiscountAndPreliminaryFromSaleTest {

    /**
     * The empty rule launches no activity itself; the screens come from startAtHome, whose result
     * each test closes through use.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    // The open day with its deposit, as SaleCheckoutFromHomeTest opens it; the start's login is the cashier's own.
    init {
        // Runs in the constructor, before any test method, and after the field initializers above
        // it because they are declared first; moved above them, it would see module and app still
        // null.
        app.openDayWithDeposit(module) { tearDown() }
    }

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    /** Home -> Sales -> the water -> the keypad's pay key; returns the bill once the checkout's top bar shows [action]. */
    private fun checkoutShowing(action: String): String {
        compose.openSaleFromHome(app, "Nápoje")
        compose.tapWater()
        // The id is taken only once its item list holds exactly one entry, so it belongs to the
        // bill carrying the water; a null token or a null list keeps awaitValue polling.
        val billId = awaitValue("the sale's bill with the article") {
            app.component.billManager.getAccessToken()?.takeIf { app.component.billItemRepository.getItemsFlow(it).first()?.size == 1 }
        }
        // The swipe moves the pager to the keypad, and the following wait confirms that the
        // keypad's key is shown before the enter key is looked up.
        compose.onNode(articlePager).performTouchInput { swipeRight() }
        compose.waitForText("\u2217")
        // A long click on the enter key, not a plain click, is what opens the checkout here.
        compose.enterKey().performSemanticsAction(SemanticsActions.OnLongClick)
        // The label alone is not enough, because a non-clickable node with the same text would
        // also match; at least one clickable node must carry it.
        compose.waitFor(module) { compose.onAllNodes(hasText(action) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        return billId
    }

    @Test
    fun theCheckoutsDiscountStoresTheTypedPercentageOnTheWholeBill() {
        // Gives every media source a 100 ms duration and no preparation delay, so any sound the
        // app plays can be prepared under the Robolectric media player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Blocks until the command creator's country is non-null, before any screen starts.
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val billId = checkoutShowing(app.text("discount"))
            // onFirst is needed because more than one clickable node may carry the discount text.
            compose.fillDialogWindow { compose.onAllNodes(hasText(app.text("discount")) and hasClickAction()).onFirst().performClick() }
            compose.waitForText(app.text("discount_ratio_long"))
            compose.onNode(hasText(app.text("discount_ratio_long")) and hasClickAction()).performClick()
            compose.waitForText(app.text("discount_ratio_title"))
            "10".forEach { compose.onNode(hasText(it.toString()) and hasClickAction() and hasAnyAncestor(isDialog())).performClick() }
            compose.enterKey(hasAnyAncestor(isDialog())).performClick()
            // Polls until the stored bill has a discount; on a timeout, the screen's texts go into
            // the failure.
            val bill = awaitValue("the bill's discount", failure = { compose.screenTexts() }) {
                app.component.billRepositoryImpl.observeBill(billId).first()?.takeIf { it.discount != null }
            }
            assertEquals(Discount.Percentage(10.0), bill.discount)
            // The water at 1.20 with 10 % off: 1.20 × 0.90 = 1.08.
            assertEquals(1.08, bill.totalSumIncDisc, 0.001)
        }
    }

    @Test
    fun thePreliminaryBillIsPrintedByTheModuleAndLocksTheBill() {
        // The server's document setting for the preliminary bill (the checkout's top bar offers it).
        standIn.settings["export_format"] = "true"
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val billId = checkoutShowing(app.text("preliminary_bill"))
            // The count taken before the click means the assertion below looks only at what the
            // click printed.
            val before = module.documents.size
            compose.onAllNodes(hasText(app.text("preliminary_bill")) and hasClickAction()).onFirst().performClick()
            // On a timeout, the failure shows the screen and the module's last 30 requests.
            awaitValue("the bill's preliminary lock", failure = { "screen: ${compose.screenTexts()}, module: ${module.requests.takeLast(30)}" }) {
                app.component.billRepositoryImpl.observeBill(billId).first()?.takeIf { it.isPreliminaryLocked }
            }
            // Exactly one new document, of type "30", must have reached the module.
            assertEquals(listOf("30"), module.documents.drop(before).map { it.type })
        }
    }
}

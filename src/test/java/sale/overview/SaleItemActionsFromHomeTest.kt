package sale.overview

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillItem
import app.bill.BillLantaZoCustomerId
import app.discount.Discount
import app.sync.contacts.SynchronizeContactsUseCase
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitResultPopup
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.billIdsWithItems
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.tapWater
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * On the sale screen from home's Sales: the
 * toolbar's Search opens the article search, whose found article goes on the bill; the toolbar's +
 * raises the selected item's quantity, its Discount stores the percentage typed in the discount
 * dialog, and the row's remove button, once its prompt is confirmed, takes the item off the bill.
 * The top bar's customer button opens the external customer id form, whose saved id is kept on
 * the bill; without the external id (the server's "confirm" off) it opens the customer picker,
 * whose tapped person of the address book goes on the bill.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class SaleItemActionsFromHomeTest {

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


    // The toolbar's button [name], once it is enabled.
    private fun toolbar(name: String) {
        val button = hasText(app.text(name)) and hasClickAction() and isEnabled()
        compose.waitUntil(120_000) { compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(button).onFirst().performClick()
    }

    // Home's Sales, then the water's tile: the article on the bill.
    private fun addWater() {
        compose.openSaleFromHome(app, "Nápoje")
        compose.tapWater()
        assertEquals("101", awaitValue("the tapped article on the bill") { app.billItems().singleOrNull() }.plu)
    }

    // A tap on the water's bill row selects the item for the toolbar.
    private fun selectWater() {
        compose.onAllNodes(hasText("Minerálna voda 0,5 l") and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)).onLast().performClick()
    }

    // The top bar's icons (no labels), left to right: back, then the bill's buttons (the customer's first).
    private fun tapCustomerButton() {
        val top = awaitValue("the top bar's buttons") {
            compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom < 60 * app.resources.displayMetrics.density }
                .sortedBy { it.boundsInRoot.left }.takeIf { it.size > 2 }
        }
        compose.onNode(SemanticsMatcher("the customer button") { it.id == top[1].id }).performClick()
    }

    @Test
    fun theCustomerButtonsPickerPutsAPersonOnTheBill() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        standIn.settings.putAll(mapOf("catalog_setting" to "true", "confirm" to "false"))
        compose.startAtHome(app, module).use {
            // The address book (the person Mária Kováčová), as the synchronization downloads it.
            awaitValue("the address book") {
                SynchronizeContactsUseCase(app.component.serialNumberRepository, app.component.contactsRepository)(true)
                app.component.billDatabase.personCustomerViewQueries.selectAll().executeAsList().takeIf { it.isNotEmpty() }
            }
            addWater()
            tapCustomerButton()
            val person = hasText("Kováčová", substring = true) and hasClickAction()
            compose.waitUntil(120_000) { compose.onAllNodes(person).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(person).onFirst().performClick()
            val customer = awaitValue("the customer on the bill", failure = { compose.screenTexts() }) {
                app.component.billRepositoryImpl.observeBill(app.billIdsWithItems().single()).first()?.lantaZoCustomerData
            }
            // The person's record: its identifier and its 5 % discount.
            assertTrue(customer.customerIdentifier is BillLantaZoCustomerId.PersonIdentifier)
            assertEquals(5.0, customer.discountPercentage)
        }
    }

    @Test
    fun theCustomerButtonStoresATypedExternalIdOnTheBill() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The top bar shows the customer button; the server's settings ("confirm") give the external id in the customer picker's place.
        standIn.settings["catalog_setting"] = "true"
        compose.startAtHome(app, module).use {
            addWater()
            tapCustomerButton()
            compose.fillDialogWindow()
            compose.waitForText(app.text("external_customer_id"))
            compose.onNode(hasSetTextAction()).performTextInput("EXT-42")
            compose.onNode(hasText(app.text("save_external_customer_id")) and hasClickAction()).performClick()
            val id = awaitValue("the id on the bill", failure = { compose.screenTexts() }) {
                app.component.billRepositoryImpl.observeBill(app.billIdsWithItems().single()).first()?.lantaZoCustomerData?.customerIdentifier
            }
            assertEquals("EXT-42", (id as BillLantaZoCustomerId.ExternalIdentifier).identifier)
        }
    }

    @Test
    fun aSearchedArticleIsRaisedDiscountedAndRemoved() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The toolbar offers the discount when the price change, percentage and value discounts are all allowed.
        standIn.settings["unit_price_change_enabled"] = "true"
        compose.startAtHome(app, module).use {
            addWater()

            selectWater()
            toolbar("quantity_increase")
            awaitValue("quantity 2") { app.billItems().singleOrNull()?.takeIf { it.quantity == 2.0 } }

            toolbar("discount")
            compose.fillDialogWindow()
            compose.waitForText(app.text("discount_ratio_long"))
            compose.onNode(hasText(app.text("discount_ratio_long")) and hasClickAction()).performClick()
            compose.waitForText(app.text("discount_ratio_title"))
            "10".forEach { compose.onNode(hasText(it.toString()) and hasClickAction() and hasAnyAncestor(isDialog())).performClick() }
            // The keypad's Enter: the dialog's key without a label at its bottom right.
            compose.enterKey(hasAnyAncestor(isDialog())).performClick()
            val discount = awaitValue("the discount on the item") { app.billItems().singleOrNull()?.discount }
            assertEquals(10.0, (discount as Discount.Percentage).percent, 0.0)

            compose.waitUntil(120_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            compose.onNode(hasContentDescription(app.text("accessibility_remove_button")) and hasClickAction()).performClick()
            compose.waitForText(app.text("checkout_remove_title"))
            compose.onNode(hasText(app.text("checkout_remove_confirm")) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            awaitValue("the item removed") { app.billItems().takeIf { it.isEmpty() } }

            toolbar("search")
            compose.onNode(hasSetTextAction()).performTextInput("voda")
            // The search waits for the typing to pause (a debounce on the Compose clock).
            awaitValue("the found article", Duration.ofMillis(500), { compose.screenTexts() }) {
                compose.mainClock.advanceTimeBy(500)
                compose.onAllNodes(hasText("Minerálna voda", substring = true) and hasClickAction()).fetchSemanticsNodes().singleOrNull()
            }
            compose.onNode(hasText("Minerálna voda", substring = true) and hasClickAction()).performClick()
            // The result reaches the sale screen once it is composed again (frames on the Compose clock).
            assertEquals("101", awaitValue("the found article on the bill", Duration.ofMillis(500), { compose.screenTexts() }) {
                compose.mainClock.advanceTimeBy(500)
                app.billItems().singleOrNull()
            }.plu)
        }
    }

    /**
     * The quantity dialog past the limit (the device setting `scale`, the largest quantity of a bill item, at 1): the toolbar's +
     * opens the item's quantity dialog, which refuses a quantity past the limit with its message and then takes one
     * within it.
     */
    @Test
    fun thePlusPastTheLimitOpensTheQuantityDialog() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        standIn.settings["scale"] = "1"
        compose.startAtHome(app, module).use {
            addWater()
            selectWater()
            toolbar("quantity_increase")
            compose.fillDialogWindow()
            compose.waitForText(app.text("quantity"))
            val keys = hasClickAction() and hasAnyAncestor(isDialog())
            fun enter(quantity: String) {
                quantity.forEach { compose.onAllNodes(hasText(it.toString()) and keys).onLast().performClick() }
                compose.enterKey(hasAnyAncestor(isDialog())).performClick()
            }
            enter("5")
            compose.awaitResultPopup(app.text("sale_quantity_not_allowed"))
            assertEquals(1.0, app.billItems().single().quantity, 0.0)
            // The message's countdown ends; the dialog's input shows again.
            compose.mainClock.autoAdvance = true
            compose.waitForText(app.text("quantity"))
            enter("1")
            compose.waitUntil(120_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            assertEquals(1.0, app.billItems().single().quantity, 0.0)
        }
    }
}

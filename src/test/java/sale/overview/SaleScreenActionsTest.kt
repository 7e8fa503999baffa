package sale.overview

import android.hardware.Camera
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillItem
import app.bill.BillLantaZoCustomerId
import customer.lookup.SearchCustomerUseCase
import app.sync.contacts.SynchronizeContactsUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import scanning.ScannerSession
import sk.aldatra.fiskalpromobile.android.articlePager
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.fiskalpromobile.android.waitForText
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: the pager's scanner page scans with the device's camera and
 * the scanned code's article goes on the bill; a long press on its bill row opens the item's
 * secondary actions: Stock shows the item's stock in the stores (the server stand-in's data), Edit
 * notes (offered for an item that goes to the kitchen) saves a typed note on the item. A typed
 * code that names several customers opens the customer picker, and the chosen one goes on the bill.
 * The top bar's drawer button has the module open the drawer.
 */
@RunWith(AndroidJUnit4::class)
class SaleScreenActionsTest {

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


    // Home's Sales (from the start: StartSupport's startAtHome).
    private fun openSale() {
        compose.openSaleFromHome(app, "Nápoje")
    }

    private fun stubsData(name: String) = generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/data/$name") }.first { it.isFile }

    // A long press on the bill row opens the item's secondary actions; then the action named [name].
    private fun secondaryAction(name: String) {
        compose.onAllNodes(hasText("Minerálna voda 0,5 l") and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick))
            .onLast().performTouchInput { longClick() }
        compose.waitForText(app.text(name))
        compose.onNodeWithText(app.text(name)).performClick()
        compose.waitForIdle()
    }

    // From home's Sales, the scanner page, right of the catalogue, asks the camera for one code:
    // a price EAN-13 of PLU 0101 (article 101) at 2.50.
    private fun scanAnArticle() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        openSale()
        ScannerSession.active = null
        compose.onNode(articlePager).performTouchInput { swipeLeft() }
        compose.waitForIdle()
        awaitValue("the camera's scan") { ScannerSession.active }.deliverResult(ScanAction.ScannedValue("2101013002505"))
        awaitValue("the scanned article on the bill") { app.billItems().singleOrNull() }
        compose.waitForText("Minerálna voda 0,5 l")
    }

    @Test
    fun theTopBarsDrawerButtonOpensTheDrawerAtTheModule() {
        compose.startAtHome(app, module).use {
            openSale()
            // The top bar's icons carry no text; the drawer's is the rightmost while the waiter link (its status icon) is off.
            val top = compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
                .fetchSemanticsNodes().filter { it.boundsInRoot.top < 100 * app.resources.displayMetrics.density }
            val drawer = top.maxBy { it.boundsInRoot.right }
            compose.onNode(SemanticsMatcher("the drawer button") { it.id == drawer.id }).performClick()
            compose.waitFor(module) { module.drawerOpenings == 1 }
        }
    }

    @Test
    fun aScannedArticleGoesOnTheBillAndItsStockShows() {
        compose.startAtHome(app, module).use {
            scanAnArticle()
            val item = app.billItems().single()
            assertEquals("101", item.plu)
            assertEquals(2.5, item.unitPriceInclVat, 0.0)

            secondaryAction("stock")
            compose.waitForText("Centrum")
            compose.waitForText("Sklad")
        }
    }

    @Test
    fun editNotesSavesATypedNoteOnTheItem() {
        // Notes are offered for an item that goes to the kitchen: the catalogue's article 101 with its order printing on.
        val articles = Json.parseToJsonElement(stubsData("articles.json").readText()).jsonObject
        standIn.replace("articles.json", JsonObject(articles + ("articles" to JsonArray(articles.getValue("articles").jsonArray.map {
            JsonObject(it.jsonObject + ("pntord" to JsonPrimitive(true)))
        }))))
        compose.startAtHome(app, module).use {
            scanAnArticle()
            secondaryAction("edit_notes")
            compose.waitForText(app.text("add_new_note"))
            compose.onNodeWithText(app.text("add_new_note")).performClick()
            compose.onNode(hasSetTextAction()).performTextInput("Bez ľadu")
            compose.onNodeWithText(app.text("add_note")).performClick()
            compose.onNodeWithText(app.text("save")).performClick()
            awaitValue("the note on the item") { app.billItems().single().notes.takeIf { it == listOf("Bez ľadu") } }
        }
    }

    @Test
    fun aCodeOfSeveralCustomersOpensTheCustomerPickerWhoseChoiceGoesOnTheBill() {
        // Two companies of the address book under one company id.
        val book = Json.parseToJsonElement(stubsData("address-book.json").readText()).jsonObject
        val company = book.getValue("addresses").jsonArray.single().jsonObject
        standIn.replace("address-book.json", JsonObject(book + ("addresses" to JsonArray(listOf(company, JsonObject(company + ("id" to JsonPrimitive(2))))))))
        compose.startAtHome(app, module).use {
            openSale()
            // The address book, as the synchronization downloads it.
            awaitValue("the address book") {
                SynchronizeContactsUseCase(app.component.serialNumberRepository, app.component.contactsRepository)(true)
                SearchCustomerUseCase(app.component.contactsRepository)("87654321").takeIf { it == SearchCustomerUseCase.SearchResult.MultipleResults }
            }
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")
            compose.typeKeys("87654321")
            // The keypad's Enter: the key without a label at the screen's bottom right.
            compose.enterKey().performClick()

            // The picker lists both; the second one goes on the sale's bill.
            compose.waitForText("Company ID: 87654321")
            compose.onAllNodes(hasText("Company ID: 87654321") and hasClickAction()).onLast().performClick()
            val billId = checkNotNull(runBlocking { app.component.billManager.getAccessToken() })
            val customer = awaitValue("the customer on the bill") {
                app.component.billRepositoryImpl.observeBill(billId).first()?.lantaZoCustomerData?.customerIdentifier
            }
            assertEquals("2-0", (customer as BillLantaZoCustomerId.CompanyIdentifier).identifier)
        }
    }
}

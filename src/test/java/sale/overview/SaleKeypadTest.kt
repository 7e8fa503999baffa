package sale.overview

import android.hardware.Camera
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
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
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: the sale screen's lower pane opens on the catalogue (the device
 * settings' default page); a swipe shows the PLU keypad, where a typed PLU and Enter put the article
 * on the bill, an unknown PLU adds nothing, and an EAN-13 with a price inside adds its article at
 * that price.
 */
@RunWith(AndroidJUnit4::class)
class SaleKeypadTest {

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

    // The keys' texts, then the keypad's Enter: the key without a label at the screen's bottom right.
    private fun type(code: String) {
        code.forEach { key -> compose.onAllNodes(hasText(key.toString()) and hasClickAction()).onLast().performClick() }
        compose.enterKey().performClick()
        compose.waitForIdle()
    }


    @Test
    fun theKeypadAddsByPluAndByAPriceBarcode() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")

            // The pager's first page, left of the catalogue: the keypad with its multiply key.
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")

            type("102")
            assertEquals(listOf("102"), awaitValue("the PLU's article on the bill") { app.billItems().map { it.plu }.takeIf { it.isNotEmpty() } })

            type("999")
            compose.mainClock.advanceTimeBy(2_000)
            assertEquals(1, app.billItems().size)

            // 21: a price EAN-13 of PLU 0101 (article 101) at 2.50.
            type("2101013002505")
            val priced = awaitValue("the barcode's article on the bill") { app.billItems().firstOrNull { it.plu == "101" } }
            assertEquals(2.5, priced.unitPriceInclVat, 0.0)
            assertEquals(1.0, priced.quantity, 0.0)
        }
    }

    // The quantity prompt's keypad (a dialog's keys), then its Enter.
    private fun answerQuantity(quantity: String) {
        val keys = hasAnyAncestor(isDialog())
        compose.waitUntil(120_000) { compose.onAllNodes(hasText(app.text("item_quantity")) and keys).fetchSemanticsNodes().isNotEmpty() }
        quantity.forEach { compose.onAllNodes(hasText(it.toString()) and hasClickAction() and keys).onLast().performClick() }
        compose.enterKey(keys).performClick()
        compose.waitForIdle()
    }

    /**
     * With the largest quantity of a bill item (the device setting `scale`) at 4: a quantity prompt's
     * 9 is refused with its message; a typed code that names no article or customer shows itself in a message that
     * Back closes; after them the keypad adds again.
     */
    @Test
    fun theKeypadsRefusalsAreShownAndTheSaleGoesOn() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        standIn.settings["scale"] = "4"
        // Pieces with no default quantity: a typed article asks for its quantity.
        standIn.replace("measure-units.json", Json.parseToJsonElement(
            """{ "units": [ { "id": 1, "name": "ks", "decimalPlaces": 0, "defaultValue": 0, "type": 0, "changedAt": 20260101000000 } ] }""",
        ).jsonObject)
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")

            type("102")
            answerQuantity("9")
            compose.waitForText(app.text("sale_quantity_not_allowed"))
            assertTrue(app.billItems().isEmpty())
            // The message's countdown (on the Compose clock) ends it.
            awaitValue("the refusal's end", failure = { compose.screenTexts() }) {
                compose.mainClock.advanceTimeBy(500)
                Unit.takeIf { compose.onAllNodes(hasText(app.text("sale_quantity_not_allowed"))).fetchSemanticsNodes().isEmpty() }
            }

            type("777")
            val message = hasText("777") and hasAnyAncestor(isDialog())
            awaitValue("the code's message", failure = { compose.screenTexts() }) { compose.onAllNodes(message).fetchSemanticsNodes().firstOrNull() }
            ShadowDialog.getLatestDialog().onBackPressed()
            compose.waitUntil(120_000) { compose.onAllNodes(message).fetchSemanticsNodes().isEmpty() }

            type("102")
            answerQuantity("2")
            val item = awaitValue("the roll on the bill", failure = { compose.screenTexts() }) { app.billItems().singleOrNull() }
            assertEquals("102", item.plu)
            assertEquals(2.0, item.quantity, 0.0)
        }
    }

    /** An article's own barcode (article 102's code list entry, as the sync stores it), typed on the keypad, then scanned on the scanner page. */
    @Test
    fun anArticlesBarcodeTypedOrScannedPutsItOnTheBill() {
        val articles = Json.parseToJsonElement(generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/data/articles.json") }.first { it.isFile }.readText()).jsonObject
        standIn.replace("articles.json", JsonObject(articles + ("articles" to JsonArray(articles.getValue("articles").jsonArray.map {
            if (it.jsonObject.getValue("id").jsonPrimitive.long != 102L) it
            else JsonObject(it.jsonObject + ("bcds" to Json.parseToJsonElement("""[{ "id": 1, "ean": "8588000123452", "a": true }]""")))
        }))))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            compose.waitForText("\u2217")
            type("8588000123452")
            awaitValue("the typed barcode's article on the bill") { app.billItems().singleOrNull { it.plu == "102" } }

            // The scanner page, right of the catalogue, asks the camera for one code.
            ScannerSession.active = null
            compose.onNode(articlePager).performTouchInput { swipeLeft() }
            compose.waitForIdle()
            compose.onNode(articlePager).performTouchInput { swipeLeft() }
            compose.waitForIdle()
            awaitValue("the camera's scan") { ScannerSession.active }.deliverResult(ScanAction.ScannedValue("8588000123452"))
            awaitValue("the scanned barcode's article on the bill") { app.billItems().takeIf { items -> items.all { it.plu == "102" } && items.sumOf { it.quantity } == 2.0 } }
        }
    }
}

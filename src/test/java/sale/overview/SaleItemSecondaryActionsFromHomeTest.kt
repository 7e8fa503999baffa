package sale.overview

import androidx.activity.ComponentDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.billItems
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.tapWater
import sk.aldatra.fiskalpromobile.android.text
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: a long press on a bill row opens the item's secondary actions; for a
 * kitchen article (the catalogue's print order on) they offer Stock, whose dialog shows the article's
 * stock in each store as the server stand-in answers it, and Edit notes, whose typed and saved note goes
 * on the item in the bill store; for an article with a secondary VAT group, the choice of that group.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class SaleItemSecondaryActionsFromHomeTest {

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

    // Waits for [matcher] and taps it.
    private fun tap(what: String, matcher: SemanticsMatcher) {
        awaitValue(what, failure = { compose.screenTexts() }) { compose.onAllNodes(matcher).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(matcher).onLast().performClick()
    }

    // The water's bill row, long pressed: its secondary actions.
    private fun longPressTheItem() {
        compose.onAllNodes(hasText("Minerálna voda 0,5 l") and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick))
            .onLast().performSemanticsAction(SemanticsActions.OnLongClick)
    }

    // The stand-in's catalogue with [fields] set on each article.
    private fun articlesWith(vararg fields: Pair<String, JsonPrimitive>) {
        val data = generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/data/articles.json") }.first { it.isFile }
        val articles = Json.parseToJsonElement(data.readText()).jsonObject
        standIn.replace("articles.json", JsonObject(articles + ("articles" to JsonArray(articles.getValue("articles").jsonArray.map {
            JsonObject(it.jsonObject + fields)
        }))))
    }

    @Test
    fun aKitchenItemsSecondaryActionsShowItsStockAndTakeANote() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The catalogue's articles are made in the kitchen (print order on).
        articlesWith("pntord" to JsonPrimitive(true))
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.tapWater()
            awaitValue("the tapped article on the bill") { app.billItems().singleOrNull() }

            longPressTheItem()
            tap("the Stock action", hasText(app.text("stock")) and hasClickAction() and hasAnyAncestor(isDialog()))
            // The stand-in's stock of article 101: 24 in store 1, 120 in store 2.
            awaitValue("the stock from the server", failure = { compose.screenTexts() }) {
                compose.onAllNodes(hasText("120", substring = true) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().firstOrNull()
            }
            compose.runOnUiThread { (ShadowDialog.getLatestDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed() }
            compose.waitUntil(120_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

            longPressTheItem()
            tap("the Edit notes action", hasText(app.text("edit_notes")) and hasClickAction() and hasAnyAncestor(isDialog()))
            tap("the notes' add row", hasText(app.text("add_new_note")) and hasAnyAncestor(isDialog()))
            compose.fillDialogWindow()
            compose.onNode(hasSetTextAction()).performTextInput("No ice")
            tap("the note's Add", hasText(app.text("add_note")) and hasClickAction())
            tap("Save", hasText(app.text("save")) and hasClickAction() and hasAnyAncestor(isDialog()))
            assertEquals(listOf("No ice"), awaitValue("the note on the item") { app.billItems().singleOrNull()?.notes?.takeIf { it.isNotEmpty() } })
        }
    }

    /** An item's secondary VAT: an article with a secondary VAT group (the stand-in's third, 5 %) gets it from the item's secondary actions. */
    @Test
    fun anItemsSecondaryVatIsChosenFromItsSecondaryActions() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        articlesWith("vatid2" to JsonPrimitive(3))
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.tapWater()
            assertEquals(23.0, awaitValue("the tapped article on the bill") { app.billItems().singleOrNull() }.vatGroupRate, 0.0)
            longPressTheItem()
            tap("the secondary VAT action", hasText(app.text("select_secondary_vat_rates")) and hasClickAction() and hasAnyAncestor(isDialog()))
            tap("the secondary VAT", hasText(app.text("vat_secondary"), substring = true) and hasClickAction())
            awaitValue("the secondary VAT on the item", failure = { compose.screenTexts() }) {
                app.billItems().singleOrNull()?.takeIf { it.vatGroupRate == 5.0 && it.vatGroupIndex.value == 3 }
            }
        }
    }
}

package sale.overview

import java.time.Duration
import aclasdriver.AclasScale
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.long
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From home's Sales: a tapped article sold by weight (kg) asks the scale that the server's
 * settings choose (the terminal's built-in one, its stand-in) and goes on the bill with the weight read.
 */
@RunWith(AndroidJUnit4::class)
class WeighOnSaleScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        AclasScale.weight = null
        module.close()
        stopApiStandIn(standIn)
    }

    // The stand-in's [file] with [key] of the record [id] in its list [list] set to [value].
    private fun replaceRecord(file: String, list: String, id: Long, key: String, value: Int) {
        val data = Json.parseToJsonElement(generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/data/$file") }.first { it.isFile }.readText()).jsonObject
        standIn.replace(file, JsonObject(data + (list to JsonArray(data.getValue(list).jsonArray.map {
            if (it.jsonObject.getValue("id").jsonPrimitive.long == id) JsonObject(it.jsonObject + (key to JsonPrimitive(value))) else it
        }))))
    }

    @Test
    fun aWeighedArticleGoesOnTheBillWithTheScalesWeight() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The roll (article 102) is sold by the kilogram, a unit with no default quantity; the server
        // chooses the terminal's scale.
        replaceRecord("articles.json", "articles", 102, "muid", 2)
        replaceRecord("measure-units.json", "units", 2, "defaultValue", 0)
        standIn.settings["weighing_scale_mode"] = "TELPO"
        AclasScale.weight = 1.25
        compose.startAtHome(app, module).use {
            compose.onNodeWithText(app.text("salesBoard")).performClick()
            compose.waitForText("Pečivo")
            // The sale makes its bill on the main thread; an id already issued in that second makes it wait a second
            // on the main looper's clock, which only a test moves here. A tap before the bill exists adds to none.
            val billId = awaitValue("the sale's bill", Duration.ofSeconds(1)) { app.component.billManager.getAccessToken() }
            compose.onAllNodes(hasText("Pečivo") and hasClickAction()).onFirst().performClick()
            compose.waitForText("Rožok")
            compose.onAllNodes(hasText("Rožok") and hasClickAction()).onFirst().performClick()

            val items = app.component.billItemRepository.getItemsFlow(billId)
            // The add, the prompt's weighing and the add again run on the main looper and the screen's
            // frames: each round lets the compose rule run both until they rest.
            awaitValue("the weighed article on the bill") { compose.waitForIdle(); items.first()?.takeIf { it.isNotEmpty() } }
            compose.waitForIdle()
            val item = runBlocking { items.first() }.orEmpty().single()
            assertEquals(102L, item.articleId?.value)
            assertEquals(1.25, item.quantity, 0.0)
        }
    }
}

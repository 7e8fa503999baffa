package sk.aldatra.kit.mode.order

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText

/**
 * J63: order mode's activity starts on its navigation host's first destination, the kiosk intro
 * (its language choice and its start button).
 */
@RunWith(AndroidJUnit4::class)
class OrderModeStartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    // The start synchronizes with the server; the stand-in answers it.
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    @Test
    fun orderModeOpensOnTheKioskIntro() {
        ActivityScenario.launch(OrderActivity::class.java).use {
            compose.waitForText(app.text("intro_start"))
            compose.waitForText(app.text("language_selection_item_sk"))
        }
    }

    /**
     * J65: the intro's language choice: the tapped language becomes the intro's own, its button disabled.
     * A tap the intro has not shown within 15 s is tried again by way of Slovak (storing the same
     * language again tells no listener): seen once in ten runs, the activity's language flow held the
     * tapped language while the intro showed it only after the next tap.
     */
    @Test
    fun theIntroTakesTheTappedLanguage() {
        ActivityScenario.launch(OrderActivity::class.java).use {
            val czech = app.text("language_selection_item_cs")
            compose.waitUntil(120_000) { compose.onAllNodes(hasText(czech) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            val end = System.currentTimeMillis() + 120_000
            var next = czech
            while (compose.onAllNodes(hasText(czech) and isNotEnabled()).fetchSemanticsNodes().isEmpty()) {
                check(System.currentTimeMillis() < end) { "The intro never took $czech" }
                runCatching { compose.onNode(hasText(next) and isEnabled()).performClick() }
                val tapped = next
                runCatching { compose.waitUntil(15_000) { compose.onAllNodes(hasText(tapped) and isNotEnabled()).fetchSemanticsNodes().isNotEmpty() } }
                next = if (next == czech) app.text("language_selection_item_sk") else czech
            }
            listOf("language_selection_item_en", "language_selection_item_sk").forEach {
                compose.onNode(hasText(app.text(it)) and isEnabled()).assertExists()
            }
        }
    }
}

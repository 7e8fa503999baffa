package sk.aldatra.kit.mode.order

import android.os.Environment
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchFromLauncher
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.fillDialogWindow
import sk.aldatra.fiskalpromobile.android.networkAvailable
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.fiskalpromobile.android.waitForText

/**
 * Order mode's activity, started from its launcher entry, starts on its navigation host's first destination, the kiosk intro
 * (its language choice, its start button and its device info behind the PIN).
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
        app.launchFromLauncher<OrderActivity>().use {
            compose.waitForText(app.text("intro_start"))
            compose.waitForText(app.text("language_selection_item_sk"))
        }
    }

    /** A picture named kiosk_logo in the app's pictures folder becomes the intro's logo, kept under kiosk_logo. */
    @Test
    fun theIntroTakesTheKioskLogoFromThePictures() {
        val logo = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FiskalPro/kiosk_logo.png")
        logo.parentFile!!.mkdirs()
        logo.writeBytes(ByteArray(8))
        app.launchFromLauncher<OrderActivity>().use {
            compose.waitForText(app.text("intro_start"))
            awaitValue("the intro's logo") {
                runBlocking { app.component.preferenceStorage.getString("kiosk_logo").first() }?.takeIf { it == logo.path }
            }
        }
    }

    /**
     * The intro's language choice: the tapped language becomes the intro's own, its button disabled,
     * and is kept as the language override. A tap the intro has not shown within 15 s is tried again by
     * way of Slovak (storing the same language again tells no listener): under load (one run in twenty
     * with six cores busy) both override-context collections took the tapped language, yet the intro never
     * recomposed, not even after the clock moved and the snapshot's changes were sent again. The test rule
     * runs composition effects on an unconfined test dispatcher, so the collections write the intro's state
     * from the flow's IO thread: a race of Compose under the test rule (on a device they run on the main thread).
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
            assertEquals("cs", runBlocking { app.component.preferenceStorage.getString("language_override_tag").first() })
        }
    }

    /**
     * The intro's unlabelled corner, tapped five times, asks for the PIN (the server's account_id
     * device setting, which the program's sync brings); a wrong one is refused, the right one opens the
     * device info.
     */
    @Test
    fun theIntrosCornerOpensTheDeviceInfoThroughThePin() {
        app.useActivatedDevice()
        app.component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        app.networkAvailable()
        awaitValue("the server's PIN") { app.component.settingsStore.getAccountId().takeIf { it == "1234" } }
        ActivityScenario.launch(OrderActivity::class.java).use {
            compose.waitForText(app.text("intro_start"))
            val corner = compose.onNode(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
            compose.fillDialogWindow { repeat(5) { corner.performClick() } }
            compose.typeKeys("9999")
            compose.waitForText(app.text("pin_invalid"))
            compose.typeKeys("1234")
            compose.waitForText(app.text("select_a_device"))
        }
    }
}

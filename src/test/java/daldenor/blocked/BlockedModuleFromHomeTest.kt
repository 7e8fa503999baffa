package daldenor.blocked

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * J102 from the start: with the fiscal module blocked, home's Sales item opens the blocked-module
 * dialog (the sale route DaldenorBlocked) instead of the sale screen; its Unblock unblocks the module
 * (its stand-in) and closes the dialog.
 */
@RunWith(AndroidJUnit4::class)
class BlockedModuleFromHomeTest {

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

    @Test
    fun salesOnABlockedModuleShowsTheBlockedDialogWhoseUnblockUnblocksIt() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        compose.startAtHome(app, module).use {
            synchronized(module) {
                module.blockedUid = "uuid-failed"
                module.blockingErrorCode = -8
            }

            compose.onNodeWithText(app.text("salesBoard")).performClick()
            runCatching { compose.waitForText(app.text("nfc_unreachable")) }
                .onFailure { throw AssertionError("screen: ${compose.screenTexts()}; module: ${module.requests}", it) }
            compose.onNodeWithText(app.text("nfc_unblock")).performClick()

            awaitValue("the module unblocked") { synchronized(module) { module.blockedUid == null }.takeIf { it } }
            compose.waitUntil(120_000) { compose.onAllNodes(hasText(app.text("nfc_unblock"))).fetchSemanticsNodes().isEmpty() }
            assertTrue(compose.onAllNodes(hasText(app.text("nfc_unreachable"))).fetchSemanticsNodes().isEmpty())
        }
    }
}

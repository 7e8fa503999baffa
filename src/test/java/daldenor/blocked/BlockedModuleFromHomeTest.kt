package daldenor.blocked

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * From the start: with the fiscal module blocked, home's Sales item opens the blocked-module
 * dialog (the sale route DaldenorBlocked) instead of the sale screen; its Unblock unblocks the module
 * (its stand-in) and closes the dialog. Below, the module's other items from home.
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

    /**
     * From the start: home's check of a portable module that keeps two offline documents puts
     * their count on the top bar's button, whose tap offers to send them and whose Yes has the module send them
     * (its message shows: InfoMessageDialog's focus request threw while the dialog's window was not attached yet);
     * the drawer's Location (a portable module's item) opens the location sender, whose Send gives the module the GPS position.
     */
    @Test
    fun homesOfflineDocumentsButtonAndDrawersLocationReachTheModule() {
        synchronized(module) {
            module.type = "PORTABLE"
            module.offlineDocuments = 2
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 48.1486; longitude = 17.1077; accuracy = 5f; time = System.currentTimeMillis()
            })
        }
        compose.startAtHome(app, module).use {
            val badge = hasText("2") and hasClickAction()
            compose.waitFor(module) { compose.onAllNodes(badge).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(badge).onFirst().performClick()
            compose.waitFor(module) { compose.onAllNodesWithText(app.text("answer_yes")).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText(app.text("answer_yes")).onLast().performClick()
            // Sent, and once the message closes the module is checked again: none left, no button.
            compose.waitFor(module) { synchronized(module) { module.offlineDocuments == 0 } && compose.onAllNodes(badge).fetchSemanticsNodes().isEmpty() }

            compose.onAllNodesWithText(app.text("drawerLocation")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
            val send = hasText(app.text("location_sender_entity")) and hasClickAction() and isEnabled()
            compose.waitFor(module) { compose.onAllNodes(send).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(send).onLast().performClick()
            compose.waitFor(module) { synchronized(module) { module.location } != null }
            assertEquals(listOf("48.1486", "17.1077"), module.location)
        }
    }
}

package sk.aldatra.kit.feature.documents

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import app.routes.Route
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

/**
 * The hub's Parked page (DocumentListPagerPage.PARKED) on a phone shows its search list, which
 * ParkedDocumentsScreen passes to ToggleContent as a composable lambda (a class instance passed
 * there failed with AbstractMethodError). CheckoutTest's setup is shared, as in DocumentsHubTest.
 */
@RunWith(AndroidJUnit4::class)
class ParkedDocumentsPageTest {

    private val checkout = CheckoutTest()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val setUp = object : ExternalResource() {
        override fun before() = checkout.start()
        override fun after() = checkout.stop()
    }

    /** Sends [route] (if any) until [shown] is on the screen, the main looper's clock moving on. */
    private fun open(route: Route?, shown: String) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(shown, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out opening $route; the screen shows ${compose.screenTexts()}" }
            if (route != null) runBlocking { checkout.component.navigationManagerProvider.get().emitBlock(route, null) }
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        }
    }

    @Test
    fun parkedPageShowsItsSearchList() {
        app.useActivatedDevice()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            open(null, app.text("scan_id_section"))
            open(DocumentsRoute.Overview(DocumentListPagerPage.PARKED), app.text("search"))
        }
    }
}

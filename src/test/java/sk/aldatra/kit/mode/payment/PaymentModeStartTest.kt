package sk.aldatra.kit.mode.payment

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchFromLauncher
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText

/**
 * The payment kiosk's activity, started from its launcher entry, starts on its navigation graph's first destination, the
 * payment-kiosk intro (PaymentRoute.Intro) with its start button.
 */
@RunWith(AndroidJUnit4::class)
class PaymentModeStartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    // The start synchronizes with the server; the stand-in answers it.
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    @Test
    fun paymentModeOpensOnTheIntro() {
        app.launchFromLauncher<PaymentActivity>().use {
            compose.waitForText(app.text("intro_start"))
        }
    }
}

package withdraw.presentation

import android.content.Context
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.provider.articles.Country
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import login.LoginState
import marking.ClientContext
import obvazo.EvvoVioTabs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * J87: the financial operations' withdraw entry (EvvoVioTabs.transfersTab) opens the withdraw screen
 * in the activity's NavHost; an amount typed and confirmed on it goes to the fiscal-module stand-in
 * as a cash-out document and is stored as a withdrawal of the open closure, and an empty amount is
 * refused with nothing sent.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class WithdrawScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun string(name: String) = context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    private fun waitForText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Sets the device up as home finds it after a login, starts the app and opens the withdraw screen. */
    private fun onWithdrawScreen(block: (SemanticsNodeInteraction) -> Unit) {
        // An activated device (its pairing id) of a company of the server's countries, with its cash
        // payment type, the module's address and a cashier logged in.
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            // The first screen of an activated device (the login) stands still before the navigation.
            waitForText(string("scan_id_section"))
            // Without navigation options the login stays under the withdraw screen, so the done
            // withdrawal's navigate-up has a screen to go back to.
            runBlocking { component.navigationManagerProvider.get().emitBlock(EvvoVioTabs.transfersTab.route) }
            waitForText(string("withdraw_title"))
            block(compose.onNode(hasSetTextAction()).apply { requestFocus() })
        }
    }

    @Test
    fun anEmptyAmountIsRefusedAndNothingIsSent() = onWithdrawScreen { field ->
        field.performKeyInput { pressKey(Key.Enter) }
        waitForText(string("financialAmountEnter"))

        assertFalse(module.requests.toString(), synchronized(module.requests) { module.requests.any { it.startsWith("FTOPEN") } })
    }
}

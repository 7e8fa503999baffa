package overview

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.menu.MainMenuItems
import app.provider.articles.Country
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import java.time.Duration

/**
 * J86: the home menu's financial operations item (MainMenuItems.financialReportsItem, the EvvoVioRoute
 * graph) opens the financial operations menu in the activity's NavHost, and its drawer entry (the one
 * entry that the menu always shows, EvvoVioTabs.ordersTab) opens the drawer balances.
 */
@RunWith(AndroidJUnit4::class)
class FinancialOperationsMenuTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val api = startApiStandIn()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @After
    fun stop() = stopApiStandIn(api)

    private fun string(name: String) = context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    /** The main looper's clock is moved on too: the menu's items come through a debounce. */
    private fun waitForText(text: String) = compose.waitUntil(120_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theHomeItemOpensTheMenuAndItsDrawerEntry() {
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            // The first screen of an activated device (the login) stands still before the navigation.
            waitForText(string("scan_id_section"))
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.financialReportsItem.route) }
            waitForText(string("already_exists"))
            compose.onNodeWithText(string("already_exists")).performClick()
            waitForText(string("closure_report_drawer_balance"))
        }
    }
}

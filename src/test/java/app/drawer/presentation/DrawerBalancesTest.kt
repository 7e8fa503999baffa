package app.drawer.presentation

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.currency.MonetaryFormatter
import app.evvovio.PaymentWithdrawal
import app.provider.articles.Country
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import login.LoginState
import marking.ClientContext
import obvazo.EvvoVioTabs
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * J90: the financial operations' drawer entry (EvvoVioTabs.ordersTab) opens the drawer balances in
 * the activity's NavHost, which show the cash deposited less the cash withdrawn in the open closure
 * (and the module's day totals, none here).
 */
@RunWith(AndroidJUnit4::class)
class DrawerBalancesTest {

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

    private fun waitForText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Stores a cash operation of the open closure, as the deposit and withdraw screens do once the module printed it. */
    private fun record(type: BillType, amount: Double) = runBlocking {
        PaymentWithdrawal(
            component.rounder, component.currentUserProvider, component.billRepositoryImpl,
            component.billPaymentRepository, component.authRepository, component.nativeProtocolClient,
        ).withdraw(
            component.currentUserProvider.provideUuid(), type, amount, PaymentType(PaymentMethod.CASH),
            component.getCurrentClosureIdUseCase().value, null, null,
        )
    }

    @Test
    fun theDrawerEntryShowsTheDepositsLessTheWithdrawals() {
        // An activated device (its pairing id) of a company of the server's countries, with a cashier logged in.
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        // The cash payment type, as the payment-types code list brings it.
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        // The drawer balances read the module's day totals too.
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        record(BillType.Deposit, 50.0)
        record(BillType.Withdraw, 20.0)

        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            // The first screen of an activated device (the login) stands still before the navigation.
            waitForText(context.getString(context.resources.getIdentifier("scan_id_section", "string", context.packageName)))
            runBlocking { component.navigationManagerProvider.get().emitBlock(EvvoVioTabs.ordersTab.route) {} }
            waitForText(MonetaryFormatter.formatMonetary(30.0))
        }
    }
}

package app.closures.overview

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.closures.model.ClosureType
import app.currency.MonetaryFormatter
import app.menu.MainMenuItems
import app.evvovio.PaymentWithdrawal
import app.provider.articles.Country
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * J76, J77, J79: the home menu's closures item opens the closures overview in the activity's
 * NavHost; its view model from the app's graph shows the continuous closure of the open day and
 * prints it at the fiscal-module stand-in on request, and refuses a PLU closure whose interval is
 * reversed.
 */
@RunWith(AndroidJUnit4::class)
class ClosuresOverviewTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theHomeMenuClosuresItemOpensTheOverview() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun waitForText(text: String) =
            compose.waitUntil(60_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(context.getString(context.resources.getIdentifier("header_select_device_kind", "string", context.packageName)))
            // The route that HomeScreenViewModel sends for the menu item shown when closures are enabled.
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.profileItem.route) {} }
            waitForText(context.getString(context.resources.getIdentifier("closure_continuousClosures", "string", context.packageName)))
        }
    }

    @Test
    fun aReversedPluIntervalIsRefused() {
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        val viewModel = component.viewModelFactories.getValue(OverviewScreenViewModel::class.java)(SavedStateHandle()) as OverviewScreenViewModel
        var state = OverviewScreenUiState()
        val collecting = kotlinx.coroutines.MainScope().launch { viewModel.overviewUiState.collect { state = it } }
        viewModel.onAction(OverviewScreenAction.HideAction)
        viewModel.onAction(OverviewScreenAction.ConfirmDateTimePickerDialog(OverviewSlot.SECOND, LocalDateTime(2020, 1, 1, 0, 0)))
        viewModel.onAction(OverviewScreenAction.ShowClosure(ClosureType.PLU))
        waitFor("the refusal") { state.errorMessage != null }
        assertTrue(state.closureDialogUiState == null && state.pluClosureIntervalDialogUiState.show)
        assertTrue(module.requests.toString(), module.requests.none { it.startsWith("FTOPEN") })
        collecting.cancel()
    }

    @Test
    fun theContinuousClosureIsShownThenPrinted() {
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
            MonetaryFormatter.currencyFlow = null
            MonetaryFormatter.initFormatter(
                MutableStateFlow(component.countryRepository.currenciesFlow.filterNotNull().first()),
                component.ioCoroutineScope,
            )
        }
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        // A deposit in the open day, recorded as the deposit screen does once the module printed it.
        runBlocking {
            PaymentWithdrawal(
                component.rounder, component.currentUserProvider, component.billRepositoryImpl,
                component.billPaymentRepository, component.authRepository, component.nativeProtocolClient,
            ).withdraw(component.currentUserProvider.provideUuid(), BillType.Deposit, 50.0, PaymentType(PaymentMethod.CASH),
                component.getCurrentClosureIdUseCase().value, null, null)
        }
        val viewModel = component.viewModelFactories.getValue(OverviewScreenViewModel::class.java)(SavedStateHandle()) as OverviewScreenViewModel
        var state = OverviewScreenUiState()
        val collecting = kotlinx.coroutines.MainScope().launch { viewModel.overviewUiState.collect { state = it } }

        viewModel.onAction(OverviewScreenAction.ShowClosure(ClosureType.CONTINUOUS))
        waitFor("the continuous closure") { state.closureDialogUiState?.lines?.isNotEmpty() == true }
        viewModel.onAction(OverviewScreenAction.PrintClosure(ClosureType.CONTINUOUS))
        waitFor("the printout") { state.closureDialogUiState == null && state.infoMessageUiState != null }

        assertTrue(module.requests.toString(), module.requests.any { it == "FTOPEN30" })
        collecting.cancel()
    }
}

package app.pelnevel.deposit

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.dialog2.DialogEvent
import app.menu.MainMenuItems
import app.provider.articles.Country
import app.user.User
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn
import ui.common.ActionVariant

/**
 * The home menu's day-opening deposit item opens its dialog in the activity's NavHost; a
 * confirmed amount goes to the fiscal-module stand-in as a day-opening deposit and is stored as a
 * deposit of the open closure.
 */
@RunWith(AndroidJUnit4::class)
class DayOpeningDepositTest {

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

    private fun selectCountry() = runBlocking {
        component.activationsSettings.settings.putString("pairingId", "1")
        component.countryRepository.synchronize(true).toList()
        component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
        component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
    }

    @Test
    fun theHomeMenuItemOpensTheDialog() {
        // No country or pairing is set, so the start shows the device-kind choice of a new device.
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun waitForText(text: String, timeout: Long = 120_000) =
            compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(context.getString(context.resources.getIdentifier("header_select_device_kind", "string", context.packageName)))
            val label = context.getString(context.resources.getIdentifier("day_opening_deposit_label", "string", context.packageName), "")
            // A route sent while the NavHost does not collect yet is dropped (EventSinkImpl keeps none): send it again
            // after 10 s without the dialog (it did not show once in a loaded CI run).
            val end = System.currentTimeMillis() + 120_000
            while (compose.onAllNodesWithText(label.substringBefore(" ("), substring = true).fetchSemanticsNodes().isEmpty()) {
                check(System.currentTimeMillis() < end) { "Timed out waiting for the day-opening deposit dialog" }
                runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.evvoVioItem.route) {} }
                runCatching { waitForText(label.substringBefore(" ("), 10_000) }
            }
        }
    }

    @Test
    fun aConfirmedAmountIsDepositedAtTheModuleAndStored() {
        selectCountry()
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        // The deposit is stored under the logged-in cashier, as home is reached only after the login.
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val viewModel = component.viewModelFactories.getValue(PelneVelDepositDialogViewModel::class.java)(SavedStateHandle())
            as PelneVelDepositDialogViewModel
        var state = PelneVelDepositUiState()
        val collecting = MainScope().launch { viewModel.state.collect { state = it } }

        viewModel.onAction(DialogEvent.DepositAmountConfirm(12.75))
        val end = System.currentTimeMillis() + 120_000
        while (state.infoMessageUiState == null) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the deposit's result" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(ActionVariant.SuccessVariant, state.infoMessageUiState?.type)
        assertTrue(module.requests.toString(), module.requests.contains("FTOPEN33"))
        // The module records the amount that is stored locally, cents included.
        assertTrue(module.requests.toString(), module.requests.contains("FPAYAMOUNT12.75"))
        val deposit = runBlocking { component.billRepositoryImpl.loadBills(component.getCurrentClosureIdUseCase().value) }.single()
        assertEquals(BillType.Deposit, deposit.type)
        collecting.cancel()
    }
}

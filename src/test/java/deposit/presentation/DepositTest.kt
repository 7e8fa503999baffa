package deposit.presentation

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.keyboard.KeyboardAction
import app.provider.articles.Country
import app.sale.action.ConfirmClicked
import app.sale.action.SelectWithdrawAction
import app.sale.action.TransactionsActionHandler
import app.sale.action.TransactionsScreenEvent
import app.sale.action.TransactionsScreenViewModel
import app.textfield.UiState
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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn
import java.util.concurrent.CompletableFuture

/**
 * The deposit's view model from the app's graph sends a keyed amount to the fiscal-module
 * stand-in as a cash-in document and stores it; the combined screen routes its events to the
 * selected form.
 */
@RunWith(AndroidJUnit4::class)
class DepositTest {

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun <T> viewModel(type: Class<T>): T {
        runBlocking {
            component.activationsSettings.settings.putString("pairingId", "1")
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        return type.cast(component.viewModelFactories.getValue(type as Class<out androidx.lifecycle.ViewModel>)(SavedStateHandle()))
    }

    /** Whether the module got a request that starts with [prefix] (the stand-in adds them from its own thread). */
    private fun sent(prefix: String) = synchronized(module.requests) { module.requests.any { it.startsWith(prefix) } }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out; the module got ${module.requests}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The bills of the open closure, read off the main thread while the main looper runs: the
     * closure id's mutex may be held by the view model's coroutine, which resumes on the main thread.
     */
    private fun storedBills(): List<Bill> {
        val read = CompletableFuture.supplyAsync {
            runBlocking { component.billRepositoryImpl.loadBills(component.getCurrentClosureIdUseCase().value) }
        }
        idleUntil { read.isDone }
        return read.get()
    }

    @Test
    fun anEmptyAmountIsRefusedAndNothingIsSent() {
        val delegate = viewModel(DepositScreenViewModel::class.java).delegate
        val collecting = MainScope().launch { delegate.screenState.collect {} }

        delegate.onAction(DepositScreenAction.InputConfirm)
        idleUntil { delegate.screenState.value.inputFieldUiState is UiState.ErrorState }

        assertFalse(module.requests.toString(), sent("FTOPEN"))
        collecting.cancel()
    }

    @Test
    fun theCombinedScreenSendsAWithdrawalThroughTheWithdrawForm() {
        val viewModel = viewModel(TransactionsScreenViewModel::class.java)
        val collecting = MainScope().launch { viewModel.uiState.collect {} }
        val onAction = TransactionsActionHandler(viewModel)
        // The settings' preselection comes first, so the choice below stands.
        idleUntil { viewModel.uiState.value.accessDepositEnabled != null }

        onAction(SelectWithdrawAction)
        onAction(TransactionsScreenEvent.InputEvent.InputFieldValueChange("20"))
        onAction(ConfirmClicked)
        idleUntil { sent("FTOPEN32") && storedBills().isNotEmpty() }

        assertEquals(BillType.Withdraw, storedBills().single().type)
        collecting.cancel()
    }
}

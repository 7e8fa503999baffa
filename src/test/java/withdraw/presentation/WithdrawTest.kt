package withdraw.presentation

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.provider.articles.Country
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn
import withdrawal.state.WithdrawScreenUiState

/**
 * J87/J89: the withdrawal's view model from the app's graph sends a typed amount to the
 * fiscal-module stand-in as a cash-out document and stores it as a withdrawal of the open closure.
 */
@RunWith(AndroidJUnit4::class)
class WithdrawTest {

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun withdrawViewModel(): WithdrawViewModel {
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
        return component.viewModelFactories.getValue(WithdrawViewModel::class.java)(SavedStateHandle()) as WithdrawViewModel
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out; the module got ${module.requests}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aConfirmedAmountIsWithdrawnAtTheModuleAndStored() {
        val viewModel = withdrawViewModel()
        var state = WithdrawScreenUiState()
        val collecting = MainScope().launch { viewModel.state.collect { state = it } }

        viewModel.onAction(WithdrawAction.InputFieldValueChange("20"))
        viewModel.onAction(WithdrawAction.InputConfirm)
        idleUntil { module.requests.any { it.startsWith("FTOPEN32") } && !state.isLoading && state.inputFieldValue.isEmpty() }

        val withdrawal = runBlocking { component.billRepositoryImpl.loadBills(component.getCurrentClosureIdUseCase().value) }.single()
        assertEquals(BillType.Withdraw, withdrawal.type)
        collecting.cancel()
    }

    @Test
    fun anEmptyAmountIsRejectedAndNothingIsSent() {
        val viewModel = withdrawViewModel()
        var state = WithdrawScreenUiState()
        val collecting = MainScope().launch { viewModel.state.collect { state = it } }

        viewModel.onAction(WithdrawAction.InputConfirm)
        idleUntil { state.inputFieldUiState is UiState.ErrorState }

        assertTrue(state.paymentTypes.isEmpty())
        assertFalse(module.requests.toString(), module.requests.any { it.startsWith("FTOPEN") })
        collecting.cancel()
    }
}

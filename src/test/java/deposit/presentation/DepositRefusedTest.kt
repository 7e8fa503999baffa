package deposit.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import app.keyboard.KeyboardAction
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.awaitValue

/**
 * When the fiscal module refuses to close the cash-in document (0xB9, no items), the deposit
 * screen's view model shows the failure, keeps the amount and stores no deposit (CheckoutTest's
 * setup: country, cash payment type, module stand-in, cashier).
 */
@RunWith(AndroidJUnit4::class)
class DepositRefusedTest {

    private val checkout = CheckoutTest()

    @Before
    fun start() = checkout.start()

    @After
    fun stop() = checkout.stop()

    @Test
    fun aRefusedCloseShowsTheFailureAndStoresNothing() {
        checkout.module.closeRefusal = 0xB9
        val component = checkout.component
        val delegate = (component.viewModelFactories.getValue(DepositScreenViewModel::class.java)(SavedStateHandle()) as DepositScreenViewModel).delegate
        val collecting = MainScope().launch { delegate.screenState.collect {} }

        delegate.onAction(DepositScreenAction.AmountKeyboardEvent(KeyboardAction.NumberAction(2, 1)))
        awaitValue("the amount") { delegate.screenState.value.amount.text.takeIf { it == "2" } }
        delegate.onAction(DepositScreenAction.InputConfirm)
        awaitValue("the failure", failure = { checkout.module.requests }) { delegate.screenState.value.infoMessageUiState }

        assertEquals("2", delegate.screenState.value.amount.text)
        assertEquals(emptyList<Any>(), awaitValue("the bills") { component.billRepositoryImpl.loadBills(component.getCurrentClosureIdUseCase().value) })
        collecting.cancel()
    }
}

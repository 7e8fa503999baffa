/*
 * Drives the view model that the graph builds through ParagonActionReference, as the screen would,
 * while two collectors record navigation to the sale overview and keep uiState subscribed. Both
 * collectors start before any action, so no navigation or state is missed. Results arrive
 * asynchronously, so waitFor polls them while idling Robolectric's main looper.
 */
package app.paragon

import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datepicker.DateTimePickerValue
import app.keyboard.EnterAction
import app.navigation3.NavigationCommand
import app.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * A paper receipt written out by hand is registered through the view model that the graph
 * builds: its number and time go on a new bill in the bill store, and the sale opens that bill. A
 * number of 0 is refused with a message, and no bill is opened.
 */
@RunWith(AndroidJUnit4::class)
class ParagonTest {

    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    /**
     * Unconfined runs each launched collector on the calling thread up to its first suspension, so
     * it is already subscribed when the next line runs.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    // The device's PID (the bills' unique numbers take it) is set as the activation sets it.
    @Before
    fun activated() = runBlocking { component.activationsRepository.setPairingId("1") }

    /**
     * Cancelling the scope ends both endless collect loops that the test launches.
     */
    @After
    fun stop() = scope.cancel()

    /**
     * Checks the condition every 20 ms, idling the main looper each round so posted work runs, and
     * fails after 120 s with a message that names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aWrittenReceiptGoesOnANewBillAndANumberOf0IsRefused() {
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        // Keeps only Destination commands whose route is a SaleRoute.Overview and ignores every
        // other command.
        val opened = mutableListOf<SaleRoute.Overview>()
        scope.launch {
            component.navigationManagerProvider.get().events().collect { command ->
                ((command as? NavigationCommand.Destination)?.route as? SaleRoute.Overview)?.let(opened::add)
            }
        }
        val viewModel = component.viewModelFactories.getValue(ParagonScreenViewModel::class.java)(SavedStateHandle())
            as ParagonScreenViewModel
        // The empty collector keeps uiState subscribed, so its value keeps updating while the test
        // reads it.
        scope.launch { viewModel.uiState.collect {} }
        val handler = ParagonActionReference(viewModel)
        // 86,400,000 ms is one day, so the picked date is a day before now; the last assertion
        // checks that the stored time lies in the past.
        val yesterday = System.currentTimeMillis() - 86_400_000

        handler(ParagonScreenAction.SelectDateTime(DateTimePickerValue(yesterday, 10, 30)))
        handler(ParagonScreenAction.UpdateParagonNumber(TextFieldValue("0")))
        handler(ParagonScreenAction.OnKeyboardEvent(EnterAction))
        // The refusal shows up only as an info message, and no sale overview route may have been
        // emitted by then.
        waitFor("the refusal") { viewModel.uiState.value.infoMessageUiState != null }
        assertTrue(opened.isEmpty())

        // Dismisses the refusal's message before the second attempt with a valid number.
        handler(ParagonScreenAction.OnInfoMessageResult(ui.common.SnackbarResult.DISMISSED))
        handler(ParagonScreenAction.UpdateParagonNumber(TextFieldValue("1234")))
        handler(ParagonScreenAction.OnKeyboardEvent(EnterAction))
        waitFor("the sale to open the new bill") { opened.isNotEmpty() }

        // The one opened route must carry a bill id; first() takes the store's current value for
        // that bill.
        val bill = runBlocking { component.billRepositoryImpl.observeBill(opened.single().billId!!.value).first() }
        assertNotNull(bill)
        assertEquals("1234", bill!!.paragonData?.paragonNumber)
        assertTrue(bill.paragonData!!.paragonDatetime.toEpochMilliseconds() < System.currentTimeMillis())
    }
}

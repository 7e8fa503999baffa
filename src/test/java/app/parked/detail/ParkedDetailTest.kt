package app.parked.detail

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.billing2.ParkedDocument
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * J95: the detail of a parked bill in the documents hub (its view model as the object graph builds it)
 * shows the bill, with its total, and its items.
 */
@RunWith(AndroidJUnit4::class)
class ParkedDetailTest {

    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    private val viewModels = ViewModelStore()

    @After
    fun stop() = viewModels.clear()

    @Test
    fun theDetailShowsTheParkedBillAndItsItems() {
        component.activationsSettings.settings.putString("pairingId", "1")
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val billId = runBlocking {
            val id = component.billRepositoryImpl.insertBill(component.getCurrentClosureIdUseCase().value, BillType.Sale)
            component.billItemRepository.createItem(id.value, 4.5, "Tea")
            component.billItemRepository.createItem(id.value, 2.0, "Water")
            id
        }
        component.billRepository.database.parkedDocumentQueries.insertParkedDocument(ParkedDocument("p1", billId, null, Clock.System.now()))
        val create = component.viewModelFactories.getValue(ParkedDetailViewModel::class.java)
        val route = SavedStateHandle(mapOf("billId" to Json.encodeToString(Bill.BillId.serializer(), billId)))
        val detail = ViewModelProvider(viewModels, viewModelFactory { initializer { create(route) as ParkedDetailViewModel } })
            .get(ParkedDetailViewModel::class.java)
        // The sheet's collection, which the view model's scope ends when it is cleared.
        detail.viewModelScope.launch { detail.delegate.uiState.collect() }

        val end = System.currentTimeMillis() + 120_000
        while (detail.delegate.uiState.value.documentItems.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        val shown = detail.delegate.uiState.value

        assertEquals(setOf("Tea", "Water"), shown.documentItems.map { it.billItem.name }.toSet())
        assertEquals(billId, shown.documentDetail?.listItemUiState?.id)
    }
}

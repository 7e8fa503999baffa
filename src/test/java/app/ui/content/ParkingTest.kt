package app.ui.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.billing2.driver
import app.bills.ui.OpenTabsScreenViewModel
import app.user.User
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import parking.parkbill.ParkBillWithNameViewModel
import sale.action.TableListAction
import sk.aldatra.fiskalpromobile.android.awaitValue
import tables.TableLayoutState
import tables.TableSelection
import tables2.Table
import tables2.TableGroup

/**
 * J48-J50: the parking screens' view models, as the object graph builds them, park the sale's bill in
 * the bill store under the name that the cashier types (the open tabs then list it under that name), or
 * on the table that the cashier taps in the tables listed by group.
 */
@RunWith(AndroidJUnit4::class)
class ParkingTest {

    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    private val viewModels = ViewModelStore()
    private var billId = Bill.BillId("")

    @Before
    fun start() {
        component.activationsSettings.settings.putString("pairingId", "1")
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        billId = bill("Tea")
        val driver = component.billRepository.database.billQueries.driver
        driver.execute(null, "INSERT OR REPLACE INTO tableGroupEntity(id, name) VALUES (7, 'Terrace')", 0)
        driver.execute(null, "INSERT OR REPLACE INTO tableEntity(id, group_id, number, type, name, image) VALUES (70, 7, 1, 1, 'T1', NULL)", 0)
    }

    /** A new sale of one item. */
    private fun bill(item: String) = runBlocking {
        val id = component.billRepositoryImpl.insertBill(component.getCurrentClosureIdUseCase().value, BillType.Sale)
        component.billItemRepository.createItem(id.value, 4.5, item)
        id
    }

    @After
    fun stop() = viewModels.clear()

    /** The main looper's clock runs with the test's (the open tabs debounce their list). */
    private val clockStep = Duration.ofMillis(100)

    private inline fun <reified T : ViewModel> viewModel(vararg route: Pair<String, Any?>): T {
        val create = component.viewModelFactories.getValue(T::class.java)
        return ViewModelProvider(viewModels, viewModelFactory { initializer { create(SavedStateHandle(mapOf(*route))) as T } })[T::class.java]
    }

    private fun storedBill() = runBlocking { component.billRepositoryImpl.observeBill(billId.value).first() }

    @Test
    fun aBillParkedUnderTheTypedNameIsListedInTheOpenTabs() {
        val vm = viewModel<ParkBillWithNameViewModel>("billId" to Json.encodeToString(Bill.BillId.serializer(), billId))

        vm.parkBill("Window")

        // The parked document comes first, then the name.
        val parked = awaitValue("the bill parked under its name", clockStep) { storedBill()?.takeIf { it.parkedData != null && it.name == "Window" } }
        assertEquals(null, parked.parkedData?.tableData)
        val tabs = viewModel<OpenTabsScreenViewModel>()
        tabs.viewModelScope.launch { tabs.state.collect() }
        val listed = awaitValue("the open tab", clockStep) { tabs.state.value.tabs.singleOrNull { it.id == billId } }
        assertEquals("Window", listed.title)
    }

    @Test
    fun aTappedTableHoldsTheParkedBill() {
        val vm = viewModel<ParkBillToTableViewModel>("billId" to Json.encodeToString(Bill.BillId.serializer(), billId))
        // The screen's collection, which the view model's scope ends when it is cleared.
        vm.viewModelScope.launch { vm.parkBillToTableScreenUiState.collect() }
        val listed = awaitValue("the tables", clockStep) {
            (vm.parkBillToTableScreenUiState.value as? TableLayoutState.Data)?.tableGroups?.takeIf { it.values.any { tables -> tables.isNotEmpty() } }
        }

        ParkBillToTableActionRef(0, vm)(TableListAction.TableItemClick(Table.Id(70)))

        val parked = awaitValue("the bill on the table", clockStep) { storedBill()?.parkedData?.tableData }
        // A page of every table, and one of the table's group.
        assertEquals(listOf(TableSelection.AllAvailableTables, TableSelection.UserDefined(TableGroup.Id(7), "Terrace")), listed.keys.toList())
        assertEquals(listOf("T1"), listed.values.last().map { it.name })
        assertEquals(Table.Id(70), parked.id)
    }
}

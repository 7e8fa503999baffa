package app.velritra.ui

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
import org.junit.Test
import org.junit.runner.RunWith
import parking.parkbill.ParkBillWithNameViewModel
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import tables2.Table

/**
 * J51: a bill joined, on the join screen's view model as the object graph builds it, with the bill
 * parked on its table gives that bill its items and is deleted; the bill on the table stays there.
 */
@RunWith(AndroidJUnit4::class)
class JoinBillsOnTableTest {

    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    private val viewModels = ViewModelStore()

    @After
    fun stop() = viewModels.clear()

    /** The main looper's clock runs with the test's. */
    private val clockStep = Duration.ofMillis(100)

    private inline fun <reified T : ViewModel> viewModel(vararg route: Pair<String, Any?>): T {
        val create = component.viewModelFactories.getValue(T::class.java)
        return ViewModelProvider(viewModels, viewModelFactory { initializer { create(SavedStateHandle(mapOf(*route))) as T } })[T::class.java]
    }

    /** A new sale of one item. */
    private fun bill(item: String) = runBlocking {
        val id = component.billRepositoryImpl.insertBill(component.getCurrentClosureIdUseCase().value, BillType.Sale)
        component.billItemRepository.createItem(id.value, 4.5, item)
        id
    }

    private fun stored(id: Bill.BillId) = runBlocking { component.billRepositoryImpl.observeBill(id.value).first() }

    private fun json(id: Bill.BillId) = Json.encodeToString(Bill.BillId.serializer(), id)

    @Test
    fun aBillJoinedWithTheBillOnItsTableGivesItItsItemsAndGoes() {
        component.activationsSettings.settings.putString("pairingId", "1")
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val driver = component.billRepository.database.billQueries.driver
        driver.execute(null, "INSERT OR REPLACE INTO tableGroupEntity(id, name) VALUES (7, 'Terrace')", 0)
        driver.execute(null, "INSERT OR REPLACE INTO tableEntity(id, group_id, number, type, name, image) VALUES (70, 7, 1, 1, 'T1', NULL)", 0)
        val table = Json.encodeToString(Table.Id.serializer(), Table.Id(70))
        // The bill on the table, parked there under a name.
        val first = bill("Tea")
        viewModel<ParkBillWithNameViewModel>("billId" to json(first), "tableId" to table).parkBill("Window")
        awaitValue("the bill on the table", clockStep) { stored(first)?.parkedData?.tableData }
        val second = bill("Coffee")
        val join = viewModel<BillsTableJoinViewModel>("billId" to json(second), "tableId" to table, "parkBillSourceScreen" to ParkBillSourceScreen.SALE)
        join.viewModelScope.launch { join.state.collect() }
        val others = awaitValue("the table's other bill", clockStep) { (join.state.value as? JoinUiState.Data)?.otherOpenTabsUiStates?.takeIf { it.isNotEmpty() } }

        join.onJoinClick(first)

        val items = awaitValue("the joined items", clockStep) { runBlocking { component.billItemRepository.getItemsFlow(first.value).first() }?.takeIf { it.size == 2 } }
        assertEquals(listOf(first), others.map { it.id })
        assertEquals(setOf("Tea", "Coffee"), items.map { it.name }.toSet())
        awaitValue("the joined bill deleted", clockStep) { stored(second)?.takeIf { it.status == Bill.Status.DELETED } }
        assertEquals(Table.Id(70), stored(first)?.parkedData?.tableData?.id)
    }
}

/*
 * Splits a bill through the application's object graph: two items go on one bill, the split is
 * started on it, and each item is moved to a second bill in the same closure. After each move the
 * test reads both bills' item flows and the stored split bill, so the split must stay set while
 * the original still holds an item and clear once it is empty.
 */
package elretro

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import elretro.MoveBillItemToBillUseCase.MoveQuantity
import elretro.MoveBillItemToBillUseCase.MoveResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import marking.ClientContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Splitting a bill through the graph's use cases. Starting stores the bill being split, items
 * move from it to the new bill, and moving its last item out ends the split.
 */
@RunWith(AndroidJUnit4::class)
class SplitBillTest {

    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @Test
    fun movingTheLastItemOutOfTheSplitBillEndsTheSplit() = runBlocking {
        // Written before the closure id is read, so every use case below runs with a pairing id
        // stored.
        component.activationsSettings.settings.putString("pairingId", "1")
        val closureId = component.getCurrentClosureIdUseCase().value
        val bills = component.billRepositoryImpl
        val items = component.billItemRepository
        val original = bills.insertBill(closureId, BillType.Sale)
        items.createItem(original.value, 2.0, "Coffee")
        items.createItem(original.value, 1.5, "Tea")
        val newBill = bills.insertBill(closureId, BillType.Sale)

        component.startElreTroUseCase.startElreTro(original.value)
        val splitBill = component.elreTroSettingsStorage.fenroTecFlow
        assertEquals(original, splitBill.first())

        // Sorting by name makes the destructuring fixed: "Coffee" sorts before "Tea", so coffee is
        // first. The !! fails the test if the flow emits null.
        val (coffee, tea) = items.getItemsFlow(original.value).first()!!.sortedBy { it.name }
        assertEquals(MoveResult.Success, component.moveBillItemToBillUseCase(coffee.id, newBill, MoveQuantity.All))
        assertEquals(listOf("Coffee"), items.getItemsFlow(newBill.value).first()!!.map { it.name })
        // Tea is still on the original bill, so the split bill stays stored.
        assertEquals(original, splitBill.first())

        // A null quantity still moves the whole item, as the next assertion shows.
        assertEquals(MoveResult.Success, component.moveBillItemToBillUseCase(tea.id, newBill, null))
        assertEquals(listOf("Coffee", "Tea"), items.getItemsFlow(newBill.value).first()!!.map { it.name }.sorted())
        // orEmpty treats a null emission like an empty list, so either one passes.
        assertEquals(emptyList<Any>(), items.getItemsFlow(original.value).first().orEmpty())
        // The move took the original's last item, and that clears the stored split bill.
        assertNull(splitBill.first())
    }
}

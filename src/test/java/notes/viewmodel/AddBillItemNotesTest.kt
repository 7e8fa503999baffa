/*
 * Exercises the kitchen-notes view model against a real item in the bill store under Robolectric.
 * The test activates the device, sets a pairing id, forces a logged-in state, and creates a bill
 * with one item. It then builds the view model twice from the graph's factory, each time with the
 * item id in its saved state. The first instance adds and saves a note; the second loads it,
 * unticks it and saves again. Saves land asynchronously, so each step polls the stored notes while
 * idling the main looper.
 */
package notes.viewmodel

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillItem
import app.bill.BillType
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * A bill item's kitchen notes, through the view model that the graph builds for the sale route
 * AddBillItemNotes: a typed note is saved ticked and reaches the bill item in the bill store; reopened,
 * the note is loaded, and unticked it leaves the item.
 */
@RunWith(AndroidJUnit4::class)
class AddBillItemNotesTest {

    // The start synchronizes with the server; the stand-in answers it.
    private val standIn = startApiStandIn()
    /**
     * The application holds the graph; every repository and factory is reached through
     * app.component.
     */
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    /**
     * The factory reads billItemId from the saved state as the JSON of a serialized BillItemId, so
     * the id must be encoded the same way here; the cast fails if the factory yields another view
     * model.
     */
    private fun notesOf(itemId: String) = app.component.viewModelFactories
        .getValue(AddBillItemNotesViewModel::class.java)(
            SavedStateHandle(mapOf("billItemId" to Json.encodeToString(BillItem.BillItemId.serializer(), BillItem.BillItemId(itemId)))),
        ) as AddBillItemNotesViewModel

    /**
     * Waits for the first non-null item list of the bill and returns the notes of its only item;
     * single fails unless the bill holds exactly one item.
     */
    private fun storedNotes(billId: String) =
        runBlocking { app.component.billItemRepository.getItemsFlow(billId).first { it != null }!!.single().notes }

    /**
     * Polls for up to 120 seconds, draining the main looper each round so posted work runs, with a
     * 20 ms sleep between checks.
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
    fun aNoteIsSavedToTheItemAndUntickedAgain() {
        app.useActivatedDevice()
        app.component.activationsSettings.settings.putString("pairingId", "1")
        // Sets the login state directly; the cast assumes the repository's state is a
        // MutableStateFlow.
        @Suppress("UNCHECKED_CAST")
        (app.component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val billId = runBlocking { app.component.billRepository.createBill(0, BillType.Sale) }
        val itemId = runBlocking { app.component.billItemRepository.createItem(billId, 2.5, "Soup") }

        val first = notesOf(itemId)
        first.addNote("No onions")
        first.save()
        waitFor("the note on the item") { storedNotes(billId) == listOf("No onions") }

        val again = notesOf(itemId)
        // The second instance loads the saved notes on its own, so the test waits for them before
        // reading.
        waitFor("the saved note to load") { again.notesState.value.isNotEmpty() }
        val loaded = again.notesState.value.values.toList()
        // The note saved earlier comes back ticked.
        assertEquals(listOf("No onions" to true), loaded.map { it.text to it.enabled })
        // Clicking the loaded note unticks it, and saving then removes it from the item.
        again.onNoteClick(loaded.single())
        again.save()
        waitFor("the unticked note to leave the item") { storedNotes(billId).isEmpty() }
    }
}

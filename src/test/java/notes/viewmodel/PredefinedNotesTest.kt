package notes.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillItem
import app.bill.BillType
import app.billing2.BillItemEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import stubs.FiscalModuleStandIn

/**
 * The kitchen notes of an item whose article has a predefined notes list (article 102 with the
 * texts' list 2 of the server stand-in) open with that list's notes unticked, once each: a saved one is
 * not offered again.
 */
@RunWith(AndroidJUnit4::class)
class PredefinedNotesTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    /**
     * Uses the encoding the view model's factory expects: billItemId holds the JSON of a
     * serialized BillItemId.
     */
    private fun notesOf(itemId: String) = app.component.viewModelFactories
        .getValue(AddBillItemNotesViewModel::class.java)(
            SavedStateHandle(mapOf("billItemId" to Json.encodeToString(BillItem.BillItemId.serializer(), BillItem.BillItemId(itemId)))),
        ) as AddBillItemNotesViewModel

    @Test
    fun thePredefinedNotesOfTheArticleAreOfferedUnticked() {
        // Syncing first makes article 102 and its notes list known to the store.
        app.syncArticles(module)
        app.logInCashier()
        val billId = runBlocking { app.component.billRepository.createBill(0, BillType.Sale) }
        // A fixed item id, so both view models open the same item.
        val roll = "notes-test-item"
        // article_id 102 links the item to the article's predefined notes; the other fields only
        // fill the entity.
        app.component.billRepository.insertBill(
            BillItemEntity(
                unit_price_incl_vat = 0.15, quantity = 1.0, cancelled_quantity = 0.0, vat_group_rate = 0.0,
                vat_group_index = 5, netto = null, amount_discount = null, percentual_discount = null,
                processed_total_sum_incl_disc = null, article_id = 102L, article_type_id = null,
                id = BillItem.BillItemId(roll), name = "Rožok", short_name = "Rožok",
                bill_id = Bill.BillId(billId), reference = null, plu = "102", ean = "8580000000102",
                parent_id = null, serial_number = null, bill_order_id = null, characteristic1 = null,
                characteristic2 = null, created_at_utc = Clock.System.now(), measure_unit_id = 0,
            ),
        )

        val first = notesOf(roll)
        // singleOrNull keeps waiting until exactly one note is offered.
        val offered = awaitValue("the predefined note") { first.notesState.value.values.singleOrNull() }
        // The offered note is unticked and carries predefined text id 21.
        assertEquals(Triple("Bez cibule", false, 21L), Triple(offered.text, offered.enabled, offered.predefinedTextItemId?.value))

        // Ticks the predefined note before the typed note is added.
        first.onNoteClick(offered)
        first.addNote("Bez soli")
        first.save()
        // Sorting makes the check independent of the order the store returns the notes in.
        awaitValue("the ticked note on the item") {
            app.component.billItemRepository.getItemsFlow(billId).first { it != null }!!.single().notes
                .takeIf { it.sorted() == listOf("Bez cibule", "Bez soli") }
        }

        val again = notesOf(roll)
        // Waits for at least two entries; the assert then requires exactly these two, so a saved
        // predefined note is not offered a second time.
        val loaded = awaitValue("the saved notes") { again.notesState.value.values.takeIf { it.size >= 2 }?.toList() }
        assertEquals(listOf("Bez cibule" to true, "Bez soli" to true), loaded.map { it.text to it.enabled }.sortedBy { it.first })
    }
}

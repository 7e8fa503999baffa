/*
 * Builds ReceiptSyncRepository from the application component's three bill repositories and
 * round-trips one FullBillDto: after saveDocument, loadDocument by the bill's id must return an
 * object equal to the one sent. Many optional fields are given non-null values (discount, parking,
 * table, locator, preliminary lock, allowed payment types, a person customer id), along with one
 * item and one note, so each of these must survive storage and reload.
 */
package bills.data.repository

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.print.order.OrderStatus
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillItemDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillItemNoteDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillTypeDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.LantaZoCustomerIdDto

/** The waiter link's host stores a bill that a secondary device sends and hands the same bill back. */
@RunWith(AndroidJUnit4::class)
class ReceiptSyncRepositoryTest {

    @Test
    fun aSavedBillLoadsBackUnchanged() = runBlocking {
        val component = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>().component
        val repository = ReceiptSyncRepository(component.billRepository, component.billRepositoryImpl, component.billOrderRepository)
        // One fixed instant serves every timestamp, so the comparison does not depend on the
        // clock.
        val at = Instant.parse("2026-01-02T10:15:30Z")
        val bill = BillDto(
            id = "bill-1", closureId = null, uuid = "uuid-1", number = null, name = "Table 4", type = BillTypeDto.SALE,
            userId = 1, createdAtUtc = at, processedAtUtc = null, sentToPortalAtUtc = null, status = OrderStatus.NEW,
            processedTotalSumInclDisc = null, rounding = null, fiscalDocumentNumber = null, fiscalCode = null, fiscalUuid = null,
            isForbiddenCancellation = false, reference = null, pairingUid = null, documentNumber = 7,
            documentReasonText = "reason", note = "no onions", paragonNumber = null, paragonDatetime = null,
            originallyProcessedAtUtc = null, amountDiscount = 1.5, percentualDiscount = null, parkingId = "park-1", tableId = 4,
            lastParkedAtUtc = at, locatorNumber = "L7", isPreliminaryLocked = true, preferSecondaryVat = false,
            allowedPaymentTypes = listOf(1, 2), lantaZoCustomerId = LantaZoCustomerIdDto.PersonIdentifier("P-9"), customerId = null,
        )
        // The item points to the bill through billId "bill-1", and the note below points to the
        // item through "item-1".
        val item = BillItemDto(
            id = "item-1", name = "Soup", shortName = "Soup", billId = "bill-1", vatGroupIndex = 1, measureUnitId = 1,
            articleId = 101, createdAtUtc = at, unitPriceInclVat = 3.2, netto = null, quantity = 2.0, amountDiscount = null,
            percentualDiscount = null, reference = null, plu = "101", ean = null, characteristic1 = null, characteristic2 = null,
            cancelledQuantity = 0.0, parentId = null, articleTypeId = null, serialNumber = null, vatGroupRate = 20.0,
            processedTotalSumInclDisc = null, billOrderId = null,
        )
        // The last two lists are empty, so only the bill, its item and its note are compared.
        val sent = FullBillDto(bill, listOf(item), listOf(BillItemNoteDto("note-1", "item-1", null, "hot", true)), emptyList(), emptyList())

        repository.saveDocument(sent)

        assertEquals(sent, repository.loadDocument("bill-1"))
    }
}

/*
 * Reads and writes bill items through the shared BillRepository. Observers either get rows from
 * the billItem queries passed through BillItemFlatMapFunction, or lists mapped by BillMapper.
 * Writes build or convert a BillItemEntity and store it. The one-shot getItemsByBill is built on
 * the getItemsFlow flow and takes only its first emission.
 */
package bills.data.repository

import app.bill.Bill
import app.bill.BillItem
import app.billing2.BillItemEntity
import app.numbers.NumberSource
import bills.data.BillMapper
import bills.data.BillRepository
import bills.data.UpdateBillItem
import bills.data.toBillDetails
import app.flow.CoreUtils
import database.observeOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.Clock

class BillItemRepositoryImpl(
    val dataSource: BillRepository,
    val mapper: BillMapper
): NumberSource {

    override suspend fun sendNumber(number: BillItem) {
        dataSource.insertBill(number.toBillDetails())
    }

    /**
     * Emits the bill item with the given id, or null while no item of the bill has that id.
     */
    fun observeItems(billItemId: String): Flow<BillItem?> {
        // transformLatest cancels the work for the previous row when a new row arrives, so only
        // the latest row's result is emitted; the cast widens the emitted type to BillItem?.
        return dataSource.database.billItemQueries
            .selectById(billItemId)
            .observeOneOrNull(dataSource.dispatcher)
            .transformLatest(BillItemFlatMapFunction(this, billItemId))
            .map { it as BillItem? }
    }

    fun getItemsFlow(billId: String): Flow<List<BillItem>?> {
        // A null entity list from the data source stays null here instead of becoming an empty
        // list.
        return dataSource.observeItems(billId)
            .map { entities ->
                entities?.let { mapper.mapBillItems(it) }
            }
    }

    suspend fun getItemsByBill(billId: String, parentId: BillItem.BillItemId): List<BillItem> {
        // first() takes the current snapshot and stops collecting, so the result does not follow
        // later changes.
        val data = getItemsFlow(billId)
            .first()

        // A null list yields an empty result, and items whose parentId differs from [parentId] are
        // dropped.
        return data.orEmpty()
            .filter { it.parentId == parentId }
    }

    suspend fun createItem(
        reference: String,
        quantity: Double,
        comment: String
    ): String {
        // The item gets a fresh random UUID id, the creation time, and [comment] as both name and
        // short name, with no parent.
        val item = BillItemEntity(
            unit_price_incl_vat = quantity,
            quantity = 1.0,
            cancelled_quantity = 0.0,
            vat_group_rate = 0.0,
            vat_group_index = 5,
            netto = null,
            amount_discount = null,
            percentual_discount = null,
            processed_total_sum_incl_disc = null,
            article_id = 0L,
            article_type_id = null,
            id = BillItem.BillItemId(CoreUtils.randomUuid()),
            name = comment,
            short_name = comment,
            bill_id = Bill.BillId(reference),
            reference = null,
            plu = null,
            ean = null,
            parent_id = null,
            serial_number = null,
            bill_order_id = null,
            characteristic1 = null,
            characteristic2 = null,
            created_at_utc = Clock.System.now(),
            measure_unit_id = 0,
        )
        dataSource.insertBill(item)
        // The generated id is returned so the caller can find the stored item.
        return item.id.value
    }

    suspend fun insertItem(item: BillItem) {
        // A new item has no row yet: it is inserted (an UPDATE would store nothing).
        dataSource.database.billItemQueries.insertOrReplace(item.toBillDetails())
    }

}

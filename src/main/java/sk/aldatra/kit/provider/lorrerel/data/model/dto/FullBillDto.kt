/*
 * Serializable bundle of one bill together with its items, item notes, orders and removed items,
 * each kept as its own list.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable

@Serializable
data class FullBillDto(
    val bill: BillDto,
    val billItems: List<BillItemDto>,
    val billItemNotes: List<BillItemNoteDto>,
    val billOrders: List<BillOrderDto>,
    val removedBillItems: List<BillOrderRemovedItemDto>
)

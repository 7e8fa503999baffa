/*
 * Serializable record of a removed bill item, nesting BillOrderDto values and an optional
 * MeasureUnitDto.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable

@Serializable
data class BillOrderRemovedItemDto(
    val id: String,
    val billItemId: String,
    val billId: String?,
    val originalBillOrderDto: BillOrderDto,
    val billOrderDto: BillOrderDto?,
    val name: String,
    val quantity: Double,
    val measureUnitDto: MeasureUnitDto?,
    val printerId: Long?,
)

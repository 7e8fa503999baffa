/*
 * Holds an open tab as serializable data: its table, total, creation time, lock state and line
 * items, with each item's order nested inside.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

@Serializable
data class OpenTabDto(
    val id: String,
    val name: String?,
    val tableId: Long?,
    val tableName: String?,
    val tableGroupName: String?,
    val totalSumIncDisc: Double,
    val createdAtUtc: Instant,
    val lockStatus: LockStatus,
    val items: List<ItemDto>
) {
    @Serializable
    data class ItemDto(
        val id: String,
        val plu: String?,
        val name: String,
        val quantity: Double?,
        val measureUnit: MeasureUnitDto?,
        val order: Order? = null,
        val notes: List<String>,
    ) {
        @Serializable
        data class Order(
            val number: Int,
            val createdAt: Instant,
            val isPrintedSuccessfully: Boolean
        )
    }

    /**
     * Sealed, so encoded tabs name their concrete lock subtype through a class discriminator.
     */
    @Serializable
    sealed interface LockStatus {
        @Serializable
        data class Locked(
            val isPaymentInProgress: Boolean
        ) : LockStatus

        /**
         * Has no fields, so it encodes as only its discriminator.
         */
        @Serializable
        data object Unlocked : LockStatus
    }
}

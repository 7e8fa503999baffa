/*
 * Turns one row of an SQL cursor into an ArticleViewEntity by reading 52 columns by position. Each
 * value is read with the cursor getter that matches its storage type. It is narrowed to Int or
 * Short where the entity wants one, and forced non-null where the entity field is non-null. The
 * values are then packed into one array in column order and the array's size is checked. Each slot
 * is cast back to its type and passed positionally to the entity constructor, so column index,
 * array slot and constructor parameter must stay in step.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor

/**
 * Usable anywhere a (SqlCursor) -> ArticleViewEntity function is expected, such as a query's row
 * mapper.
 */
class BillOrderCursorMapper(val adapters: ArticleViewQueries) : (SqlCursor) -> ArticleViewEntity {
        /**
         * Expects the cursor to be already placed on a row; it only reads and never advances. It
         * relies on the select list having exactly these columns in this order, since nothing here
         * checks column names.
         */
        override fun invoke(cursor: SqlCursor): ArticleViewEntity {
            // Every !! marks a column the entity needs non-null: a SQL NULL there throws
            // NullPointerException and the whole row fails to map.
            val entityId = cursor.getLong(0)!!
            val plu = cursor.getString(1)!!
            val fullName = cursor.getString(2)
            val productType = cursor.getString(3)
            val displayOnSalesButton = cursor.getBoolean(4)!!
            // IntColumnAdapter.decode narrows the stored Long to Int, so a stored 3L becomes 3;
            // values beyond Int range keep only their low 32 bits.
            val articleStatus = IntColumnAdapter.decode(cursor.getLong(5)!!)
            val flags = cursor.getLong(6)
            val variationIndex = cursor.getLong(7)
            val syncStatus = ShortColumnAdapter.decode(cursor.getLong(8)!!)
            val createdFrom = IntColumnAdapter.decode(cursor.getLong(9)!!)
            val createdAt = cursor.getLong(10)!!
            val articleId = cursor.getString(11)
            // Nullable integer columns use ?.let so a SQL NULL stays null instead of being
            // decoded; a stored 7L becomes 7, while a NULL stays null.
            val choiceId = cursor.getLong(12)?.let { IntColumnAdapter.decode(it) }
            val qty = cursor.getDouble(13)!!
            val voidStatus = cursor.getBoolean(14)
            val voidReason = cursor.getLong(15)?.let { ShortColumnAdapter.decode(it) }
            val voidedAt = cursor.getLong(16)
            val voidedBy = cursor.getString(17)
            val voidNotes = cursor.getString(18)
            val articleNotes = cursor.getString(19)
            val stagePrintStatus = cursor.getLong(20)?.let { ShortColumnAdapter.decode(it) }
            val isEvent = cursor.getBoolean(21)
            val issueType = cursor.getLong(22)?.let { ShortColumnAdapter.decode(it) }
            val issueAt = cursor.getString(23)
            // These three columns are narrowed with a plain toInt(), which truncates the same way:
            // 4_294_967_297L becomes 1.
            val calculationDataQty = cursor.getLong(24)!!.toInt()
            val calculationDataPricePerUnit = cursor.getLong(25)!!.toInt()
            val calculationDataPriceTotal = cursor.getLong(26)!!.toInt()
            val calculationDataTax = cursor.getLong(27)?.let { IntColumnAdapter.decode(it) }
            val vatPercentage = cursor.getString(28)
            val vatCode = cursor.getString(29)
            val vatFixed = cursor.getBoolean(30)
            val hasVat = cursor.getBoolean(31)
            val vatFixedSuppressFromReceipt = cursor.getBoolean(32)
            val timeBased = cursor.getBoolean(33)
            val inactive = cursor.getBoolean(34)
            val menuAvailabilityIsActive = cursor.getBoolean(35)
            val menuAvailabilityRemoteId = cursor.getString(36)
            val menuAvailabilityAlchemyStatus = cursor.getLong(37)?.let { IntColumnAdapter.decode(it) }
            val menuAvailabilitySyncedAt = cursor.getString(38)
            val menuAvailabilityCreatedFrom = cursor.getString(39)
            val menuAvailabilityUpdatedAt = cursor.getLong(40)
            val menuAvailabilityUpdatedBy = cursor.getString(41)
            val menuAvailabilitySyncStatus = cursor.getLong(42)?.let { IntColumnAdapter.decode(it) }
            val menuAvailabilityUpdatedFrom = cursor.getString(43)
            val isAvailable = cursor.getBoolean(44)!!
            val shopScopedArticleId = cursor.getLong(45)?.let { IntColumnAdapter.decode(it) }
            val vatAsDouble = cursor.getDouble(46)
            val articleRemoteId = cursor.getString(47)
            val vatPercentageCompat = cursor.getString(48)
            val vatIsFixedCompat = cursor.getString(49)
            val vatInactiveCompat = cursor.getString(50)
            val startTimeCompat = cursor.getString(51)

            // Slot i of this array holds column i's value, and the casts below read the slots by
            // that same index.
            val values = arrayOf<Any?>(
                entityId, plu, fullName, productType, displayOnSalesButton,
                articleStatus, flags, variationIndex, syncStatus, createdFrom, createdAt, articleId,
                choiceId, qty, voidStatus, voidReason, voidedAt, voidedBy, voidNotes, articleNotes,
                stagePrintStatus, isEvent, issueType, issueAt, calculationDataQty, calculationDataPricePerUnit,
                calculationDataPriceTotal,
                calculationDataTax, vatPercentage, vatCode, vatFixed, hasVat, vatFixedSuppressFromReceipt,
                timeBased, inactive, menuAvailabilityIsActive, menuAvailabilityRemoteId, menuAvailabilityAlchemyStatus,
                menuAvailabilitySyncedAt, menuAvailabilityCreatedFrom, menuAvailabilityUpdatedAt,
                menuAvailabilityUpdatedBy, menuAvailabilitySyncStatus, menuAvailabilityUpdatedFrom,isAvailable,
                shopScopedArticleId,vatAsDouble,articleRemoteId,vatPercentageCompat,vatIsFixedCompat,vatInactiveCompat,
                startTimeCompat,
            )
            // Fails with IllegalArgumentException, before any cast runs, if a value is added to or
            // dropped from the array without the constructor call below changing to match.
            require(values.size == 52) {
                "Expected 52 arguments"
            }
            // Each cast must name the runtime type the getter or adapter produced. Slot 5 holds an
            // Int from IntColumnAdapter, so "as Int" succeeds, while a Long left there would throw
            // ClassCastException; nullable casts let a null slot through.
            return ArticleViewEntity(
                values[0] as Long,
                values[1] as String,
                values[2] as String,
                values[3] as String?,
                values[4] as Boolean,
                values[5] as Int,
                values[6] as Long?,
                values[7] as Long?,
                values[8] as Short,
                values[9] as Int,
                values[10] as Long,
                values[11] as String?,
                values[12] as Int?,
                values[13] as Double,
                values[14] as Boolean?,
                values[15] as Short?,
                values[16] as Long?,
                values[17] as String?,
                values[18] as String?,
                values[19] as String?,
                values[20] as Short?,
                values[21] as Boolean?,
                values[22] as Short?,
                values[23] as String?,
                values[24] as Int,
                values[25] as Int,
                values[26] as Int,
                values[27] as Int?,
                values[28] as String?,
                values[29] as String?,
                values[30] as Boolean?,
                values[31] as Boolean?,
                values[32] as Boolean?,
                values[33] as Boolean?,
                values[34] as Boolean?,
                values[35] as Boolean?,
                values[36] as String?,
                values[37] as Int?,
                values[38] as String?,
                values[39] as String?,
                values[40] as Long?,
                values[41] as String?,
                values[42] as Int?,
                values[43] as String?,
                values[44] as Boolean,
                values[45] as Int?,
                values[46] as Double?,
                values[47] as String?,
                values[48] as String?,
                values[49] as String?,
                values[50] as String?,
                values[51] as String?
            )
        }

}

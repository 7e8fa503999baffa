/*
 * Builds one ArticleViewEntity from the row the SQLDelight cursor currently points at, reading
 * columns 0 through 51 by position. Columns the entity needs non-null are forced with !!, so a SQL
 * NULL there throws NullPointerException; nullable columns pass null through unchanged. Integer
 * columns stored as Long are narrowed to Int or Short, either through SQLDelight's primitive
 * column adapters or by a direct toInt. Column positions must follow the query's select list, and
 * the argument order must follow the entity's constructor.
 */
package app.billing2

internal class PaymentTypeMapper(
    private val columnAdapters: ArticleViewQueries,
) : Function1<app.cash.sqldelight.db.SqlCursor, ArticleViewEntity> {
    /**
     * Reads only the current row and never moves the cursor.
     */
    override fun invoke(cursor: app.cash.sqldelight.db.SqlCursor): ArticleViewEntity {
        val id: Long = cursor.getLong(0)!!
        val plu: String = cursor.getString(1)!!
        val fullName: String = cursor.getString(2)!!
        val shortName: String? = cursor.getString(3)
        val favorite: Boolean = cursor.getBoolean(4)!!
        // IntColumnAdapter.decode narrows the stored Long to Int; the cast to Number and toInt
        // then just yield that Int. A NULL in column 5 throws before decoding.
        val measureIndex: Int = (app.cash.sqldelight.adapter.primitive.IntColumnAdapter.decode(cursor.getLong(5)!!) as Number).toInt()
        val typeIndexId: Long? = cursor.getLong(6)
        val catalogId: Long? = cursor.getLong(7)
        val conversion: Short = (app.cash.sqldelight.adapter.primitive.ShortColumnAdapter.decode(cursor.getLong(8)!!) as Number).toShort()
        val vatGroupIndex: Int = (app.cash.sqldelight.adapter.primitive.IntColumnAdapter.decode(cursor.getLong(9)!!) as Number).toInt()
        val vatGroupId: Long = cursor.getLong(10)!!
        val vatGroup: String? = cursor.getString(11)
        val vatGroupSecondaryId: Long? = cursor.getLong(12)
        // The secondary VAT group index is decoded from column 12, the value already read as
        // vatGroupSecondaryId, and is null when that column is NULL. Only the decoded index
        // reaches the entity, not the raw Long.
        val vatGroupIndexSecondary: Int? = vatGroupSecondaryId?.let { (app.cash.sqldelight.adapter.primitive.IntColumnAdapter.decode(it) as Number).toInt() }
        val vatRate: Double = cursor.getDouble(13)!!
        val articleblock: Boolean? = cursor.getBoolean(14)
        // Nullable Short columns are decoded only when present: a stored 7 becomes Short 7, and a
        // NULL stays null without calling the adapter.
        val catalogImage: Short? = cursor.getLong(15)?.let { (app.cash.sqldelight.adapter.primitive.ShortColumnAdapter.decode(it) as Number).toShort() }
        val catalogApriori: Long? = cursor.getLong(16)
        val catalogCode: String? = cursor.getString(17)
        val catalogName: String? = cursor.getString(18)
        val catalogUnit: String? = cursor.getString(19)
        val catalogUnitId: Short? = cursor.getLong(20)?.let { (app.cash.sqldelight.adapter.primitive.ShortColumnAdapter.decode(it) as Number).toShort() }
        val catalogColorLegend: Boolean? = cursor.getBoolean(21)
        val catalogRemoteImageIndex: Short? = cursor.getLong(22)?.let {
            (app.cash.sqldelight.adapter.primitive.ShortColumnAdapter.decode(it) as Number).toShort()
        }
        val catalogRemoteImageUrl: String? = cursor.getString(23)
        // Each timestamp is narrowed with toInt, which keeps the low 32 bits, so a stored
        // 2147483648 becomes -2147483648. Each of these three columns also throws if NULL.
        val createdTimeMillis: Int = cursor.getLong(24)!!.toInt()
        val updatedTimeMillis: Int = cursor.getLong(25)!!.toInt()
        val receiptPrinterId: Int = cursor.getLong(26)!!.toInt()
        val zibDeliveryType: Int? = cursor.getLong(27)?.let { (app.cash.sqldelight.adapter.primitive.IntColumnAdapter.decode(it) as Number).toInt() }
        val userCode: String? = cursor.getString(28)
        val nameAccusative: String? = cursor.getString(29)
        val articleStocklock: Boolean? = cursor.getBoolean(30)
        val articleStockLockEx: Boolean? = cursor.getBoolean(31)
        val articleStockLock24: Boolean? = cursor.getBoolean(32)
        val bundle: Boolean? = cursor.getBoolean(33)
        val bundleDisable: Boolean? = cursor.getBoolean(34)
        val bundleSetItem: Boolean? = cursor.getBoolean(35)
        val isbnCode: String? = cursor.getString(36)
        val numberSoldItems: Int? = cursor.getLong(37)?.let { (app.cash.sqldelight.adapter.primitive.IntColumnAdapter.decode(it) as Number).toInt() }
        val externalId: String? = cursor.getString(38)
        val externalAppPackage: String? = cursor.getString(39)
        val bundleDiscountGroupId: Long? = cursor.getLong(40)
        val bundleDiscountGroup: String? = cursor.getString(41)
        val bundleDiscountGroupIndex: Int? = cursor.getLong(42)?.let { (app.cash.sqldelight.adapter.primitive.IntColumnAdapter.decode(it) as Number).toInt() }
        val createdUserName: String? = cursor.getString(43)
        val bodyweight: Boolean = cursor.getBoolean(44)!!
        val discountGroupId: Long? = cursor.getLong(45)
        // Column 45 follows the same pattern as column 12: its Long is decoded to an Int index,
        // null when the column is NULL.
        val discountGroupIndex: Int? = discountGroupId?.let { (app.cash.sqldelight.adapter.primitive.IntColumnAdapter.decode(it) as Number).toInt() }
        val checkSum: Double? = cursor.getDouble(46)
        val catalogVariant: String? = cursor.getString(47)
        val imageSet: String? = cursor.getString(48)
        val catalogPriceListId: String? = cursor.getString(49)
        val remoteImageId: String? = cursor.getString(50)
        val itemAggregators: String? = cursor.getString(51)
        // Arguments are positional, so each value must sit where ArticleViewEntity's constructor
        // expects it; the decoded indexes stand in for the raw ids from columns 12 and 45.
        return ArticleViewEntity(
            id,
            plu,
            fullName,
            shortName,
            favorite,
            measureIndex,
            typeIndexId,
            catalogId,
            conversion,
            vatGroupIndex,
            vatGroupId,
            vatGroup,
            vatGroupIndexSecondary,
            vatRate,
            articleblock,
            catalogImage,
            catalogApriori,
            catalogCode,
            catalogName,
            catalogUnit,
            catalogUnitId,
            catalogColorLegend,
            catalogRemoteImageIndex,
            catalogRemoteImageUrl,
            createdTimeMillis,
            updatedTimeMillis,
            receiptPrinterId,
            zibDeliveryType,
            userCode,
            nameAccusative,
            articleStocklock,
            articleStockLockEx,
            articleStockLock24,
            bundle,
            bundleDisable,
            bundleSetItem,
            isbnCode,
            numberSoldItems,
            externalId,
            externalAppPackage,
            bundleDiscountGroupId,
            bundleDiscountGroup,
            bundleDiscountGroupIndex,
            createdUserName,
            bodyweight,
            discountGroupIndex,
            checkSum,
            catalogVariant,
            imageSet,
            catalogPriceListId,
            remoteImageId,
            itemAggregators,
        )
    }
}

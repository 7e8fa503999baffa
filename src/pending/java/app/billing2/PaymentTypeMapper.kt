package app.billing2

/**
 * Builds one ArticleViewEntity from a row, reading columns by fixed position 0 to 51, so the
 * query's column order must match these indices.
 */
internal class PaymentTypeMapper(
    private val columnAdapters: ArticleViewQueries,
) : Function1<k3.c_2, ArticleViewEntity> {
    override fun invoke(cursor: k3.c_2): ArticleViewEntity {
        // A null in any column read with !! throws NullPointerException and aborts the whole row.
        val id: Long = cursor.c(0)!!
        val plu: String = cursor.a(1)!!
        val fullName: String = cursor.a(2)!!
        val shortName: String? = cursor.a(3)
        val favorite: Boolean = cursor.b(4)!!
        // The converted value is cast to Number before narrowing, so a non-numeric result throws
        // ClassCastException.
        val measureIndex: Int = (h3.a_2.a.a(cursor.c(5)!!) as Number).toInt()
        val typeIndexId: Long? = cursor.c(6)
        val catalogId: Long? = cursor.c(7)
        // toShort keeps only the low 16 bits, so 70000 becomes 4464.
        val conversion: Short = (h3.b_2.a.a(cursor.c(8)!!) as Number).toShort()
        val vatGroupIndex: Int = (h3.a_2.a.a(cursor.c(9)!!) as Number).toInt()
        val vatGroupId: Long = cursor.c(10)!!
        val vatGroup: String? = cursor.a(11)
        val vatGroupSecondaryId: Long? = cursor.c(12)
        // This index comes from the secondary id in column 12, not from its own column, and stays
        // null when that id is null.
        val vatGroupIndexSecondary: Int? = vatGroupSecondaryId?.let { (h3.a_2.a.a(it) as Number).toInt() }
        val vatRate: Double = cursor.d(13)!!
        val articleblock: Boolean? = cursor.b(14)
        val catalogImage: Short? = cursor.c(15)?.let { (h3.b_2.a.a(it) as Number).toShort() }
        val catalogApriori: Long? = cursor.c(16)
        val catalogCode: String? = cursor.a(17)
        val catalogName: String? = cursor.a(18)
        val catalogUnit: String? = cursor.a(19)
        val catalogUnitId: Short? = cursor.c(20)?.let { (h3.b_2.a.a(it) as Number).toShort() }
        val catalogColorLegend: Boolean? = cursor.b(21)
        val catalogRemoteImageIndex: Short? = cursor.c(22)?.let {
            (h3.b_2.a.a(it) as Number).toShort()
        }
        val catalogRemoteImageUrl: String? = cursor.a(23)
        // Long to Int keeps only the low 32 bits, so 2147483648 becomes -2147483648.
        val createdTimeMillis: Int = cursor.c(24)!!.toInt()
        val updatedTimeMillis: Int = cursor.c(25)!!.toInt()
        val receiptPrinterId: Int = cursor.c(26)!!.toInt()
        val zibDeliveryType: Int? = cursor.c(27)?.let { (h3.a_2.a.a(it) as Number).toInt() }
        val userCode: String? = cursor.a(28)
        val nameAccusative: String? = cursor.a(29)
        val articleStocklock: Boolean? = cursor.b(30)
        val articleStockLockEx: Boolean? = cursor.b(31)
        val articleStockLock24: Boolean? = cursor.b(32)
        val bundle: Boolean? = cursor.b(33)
        val bundleDisable: Boolean? = cursor.b(34)
        val bundleSetItem: Boolean? = cursor.b(35)
        val isbnCode: String? = cursor.a(36)
        val numberSoldItems: Int? = cursor.c(37)?.let { (h3.a_2.a.a(it) as Number).toInt() }
        val externalId: String? = cursor.a(38)
        val externalAppPackage: String? = cursor.a(39)
        val bundleDiscountGroupId: Long? = cursor.c(40)
        val bundleDiscountGroup: String? = cursor.a(41)
        val bundleDiscountGroupIndex: Int? = cursor.c(42)?.let { (h3.a_2.a.a(it) as Number).toInt() }
        val createdUserName: String? = cursor.a(43)
        val bodyweight: Boolean = cursor.b(44)!!
        val discountGroupId: Long? = cursor.c(45)
        // The index comes from column 45 and is null when that id is null. Only this index reaches
        // the entity, not discountGroupId itself.
        val discountGroupIndex: Int? = discountGroupId?.let { (h3.a_2.a.a(it) as Number).toInt() }
        val checkSum: Double? = cursor.d(46)
        val catalogVariant: String? = cursor.a(47)
        val imageSet: String? = cursor.a(48)
        val catalogPriceListId: String? = cursor.a(49)
        val remoteImageId: String? = cursor.a(50)
        val itemAggregators: String? = cursor.a(51)
        // Arguments are positional and must follow the constructor's parameter order. Neither
        // secondary id is passed.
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

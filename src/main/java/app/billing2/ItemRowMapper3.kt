/*
 * Turns one query result row into an ArticleViewEntity by reading 52 columns by position, 0
 * through 51, and passing them to the constructor in the same order. Columns read with !! must
 * hold a value, or a NullPointerException ends the mapping; the rest may be SQL NULL and map to
 * null. Integer columns come back as Long and are narrowed to Int or Short through the SQLDelight
 * column adapters or toInt.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor

class ItemRowMapper3(val owner: ArticleViewQueries) :
    Function1<SqlCursor, ArticleViewEntity> {
    /**
     * Column indexes are tied to the select list's order, so adding or reordering a column shifts
     * every later index and the constructor argument order with it.
     */
    override operator fun invoke(c: SqlCursor): ArticleViewEntity {
        val id = c.getLong(0)!!
        val plu = c.getString(1)!!
        val fullName = c.getString(2)!!
        val shortName = c.getString(3)
        val favorite = c.getBoolean(4)!!
        // IntColumnAdapter.decode narrows the stored Long to Int and keeps only the low 32 bits,
        // so a stored 4294967297 would become 1.
        val typeId = IntColumnAdapter.decode(c.getLong(5)!!)
        val favoriteOrder = c.getLong(6)
        val groupId = c.getLong(7)
        // ShortColumnAdapter.decode narrows to Short in the same way, so a stored 70000 becomes
        // 4464.
        val measureUnitId = ShortColumnAdapter.decode(c.getLong(8)!!)
        val vatGroupCode = IntColumnAdapter.decode(c.getLong(9)!!)
        val vatGroupSecondaryIndex = c.getLong(10)!!
        val priceNetto = c.getString(11)
        // Nullable columns go through ?.let so that SQL NULL stays null instead of being decoded.
        val barcode = c.getLong(12)?.let { barCode ->
            IntColumnAdapter.decode(barCode)
        }
        val priceDouble = c.getDouble(13)!!
        // Without !!, getBoolean may return null here, and the entity then receives null.
        val typeIntangible = c.getBoolean(14)
        val serialNumber = c.getLong(15)?.let { serialNumber1 ->
            ShortColumnAdapter.decode(serialNumber1)
        }
        val articleIdLong = c.getLong(16)
        val certificateId = c.getString(17)
        val measureDescriptionKey = c.getString(18)
        val measureDescriptionValue = c.getString(19)
        val inheritedArticleGroup = c.getLong(20)?.let { ShortColumnAdapter.decode(it) }
        val frozen = c.getBoolean(21)
        val inheritedDepartmentId = c.getLong(22)?.let { value1 ->
            ShortColumnAdapter.decode(value1)
        }
        val scaleAdditionalData = c.getString(23)
        // These three use plain toInt instead of an adapter, with the same 32-bit narrowing, and
        // throw if the column is NULL.
        val maxWeightOrMeasure = c.getLong(24)!!.toInt()
        val measureUnit = c.getLong(25)!!.toInt()
        val measureLayer = c.getLong(26)!!.toInt()
        val inheritedVatGroupCode = c.getLong(27)?.let { vatGroupCode1 ->
            IntColumnAdapter.decode(vatGroupCode1)
        }
        val externalParkingLotName = c.getString(28)
        val externalParkingLotKey = c.getString(29)
        val activateVoucher = c.getBoolean(30)
        val voidable = c.getBoolean(31)
        val entityFavJotArticle = c.getBoolean(32)
        val entityFavJotArticleGroup =  c.getBoolean(33)
        val entityFavJotIntangable = c.getBoolean(34)
        val entityFavJotStored = c.getBoolean(35)
        val favJotBrowserUrl = c.getString(36)
        val favJotFreeDetailInfo = c.getLong(37)?.let { IntColumnAdapter.decode(it) }
        val favJotItemColor = c.getString(38)
        val description = c.getString(39)
        val externalObjectId = c.getLong(40)
        val externalServiceName = c.getString(41)
        val discountInPercent = c.getLong(42)?.let { IntColumnAdapter.decode(it) }
        val personRegistrationNumber = c.getString(43)
        // Unlike its neighbours, this flag is required: NULL throws rather than mapping to null.
        val favJotHasForwardArticleGroup = c.getBoolean(44)!!
        val favJotForwardArticleDepartmentId = c.getLong(45)?.let { value2 ->
            IntColumnAdapter.decode(value2)
        }
        val vatRate = c.getDouble(46)
        val price1 = c.getString(47)
        val price2 = c.getString(48)
        val price3 = c.getString(49)
        val price4 = c.getString(50)
        val price5 = c.getString(51)
        // Arguments follow the read order exactly, and the constructor is positional, so swapping
        // two values of the same type, such as price1 and price2, would still compile but map the
        // row wrongly.
        return ArticleViewEntity(
            id,
            plu,
            fullName,
            shortName,
            favorite,
            typeId,
            favoriteOrder,
            groupId,
            measureUnitId,
            vatGroupCode,
            vatGroupSecondaryIndex,
            priceNetto,
            barcode,
            priceDouble,
            typeIntangible,
            serialNumber,
            articleIdLong,
            certificateId,
            measureDescriptionKey,
            measureDescriptionValue,
            inheritedArticleGroup,
            frozen,
            inheritedDepartmentId,
            scaleAdditionalData,
            maxWeightOrMeasure,
            measureUnit,
            measureLayer,
            inheritedVatGroupCode,
            externalParkingLotName,
            externalParkingLotKey,
            activateVoucher,
            voidable,
            entityFavJotArticle,
            entityFavJotArticleGroup,
            entityFavJotIntangable,
            entityFavJotStored,
            favJotBrowserUrl,
            favJotFreeDetailInfo,
            favJotItemColor,
            description,
            externalObjectId,
            externalServiceName,
            discountInPercent,
            personRegistrationNumber,
            favJotHasForwardArticleGroup,
            favJotForwardArticleDepartmentId,
            vatRate,
            price1,
            price2,
            price3,
            price4,
            price5
        )
    }
}

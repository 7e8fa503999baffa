package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.database2.InstantColumnAdapter

/**
 * The queries of vatGroupEntity (the VAT groups).
 */
class VatGroupQueries(
    driver: SqlDriver,
    val vatGroupAdapter: VatGroupEntity.Adapter,
) : TransacterImpl(driver) {

    /** Every stored VAT group. */
    fun melnoNia(): Query<VatGroupEntity> = FixedSqlQuery(
        driver, 1_720_310_903, "SELECT * FROM vatGroupEntity", arrayOf("vatGroupEntity"), "VatGroup.sq:vatGroups",
    ) { cursor ->
        VatGroupEntity(
            id = cursor.getLong(0)!!,
            vat_index = cursor.getLong(1)!!.toInt(),
            valid_from = InstantColumnAdapter.decode(cursor.getString(2)!!),
            valid_to = InstantColumnAdapter.decode(cursor.getString(3)!!),
            value_ = cursor.getDouble(4)!!,
        )
    }
}

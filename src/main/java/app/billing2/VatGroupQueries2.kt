package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.database2.InstantColumnAdapter
import kotlinx.datetime.Instant

/**
 * Writes vatGroupEntity (the VAT groups) as the transacter that the VAT group update runs on.
 */
class VatGroupQueries2(
    driver: SqlDriver,
    val vatGroupEntityAdapter: VatGroupEntity.Adapter,
): TransacterImpl(driver = driver) {

    /** Deletes every stored VAT group. */
    fun removeMelnoNia() {
        driver.execute(1_720_310_906, "DELETE FROM vatGroupEntity", 0)
        notifyQueries(1_720_310_906) { emit -> emit("vatGroupEntity") }
    }

    /** Stores one VAT group; its id is the next row id. */
    fun addVatGroup(vatIndex: Int, validFrom: Instant, validTo: Instant, value: Double) {
        driver.execute(
            1_720_310_907,
            "INSERT INTO vatGroupEntity(vat_index, valid_from, valid_to, value) VALUES (?, ?, ?, ?)", 4,
        ) {
            bindLong(0, vatIndex.toLong())
            bindString(1, InstantColumnAdapter.encode(validFrom))
            bindString(2, InstantColumnAdapter.encode(validTo))
            bindDouble(3, value)
        }
        notifyQueries(1_720_310_907) { emit -> emit("vatGroupEntity") }
    }
}

/*
 * Deletes and upserts subPaymentTypeEntity rows. Both writes then emit subPaymentTypeEntity so
 * listening queries run again.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The writes of subPaymentTypeEntity: the sub payment types of a payment type.
 */
class SubPaymentTypeEntityQueries(driver: SqlDriver) : TransacterImpl(driver) {
    fun removeById(id: Long) {
        driver.execute(-66_410_211, "DELETE FROM subPaymentTypeEntity WHERE id = ?", 1) { bindLong(0, id) }
        notifyQueries(-66_410_211) { emit -> emit("subPaymentTypeEntity") }
    }

    /**
     * INSERT OR REPLACE overwrites a stored row with the same id, so inserting a known sub payment
     * type replaces it whole. Its value_ property goes into the value column.
     */
    fun insert(subPaymentType: SubPaymentTypeEntity) {
        driver.execute(
            -66_410_212,
            "INSERT OR REPLACE INTO subPaymentTypeEntity(id, name, value, payment_type_id) VALUES (?, ?, ?, ?)", 4,
        ) {
            bindLong(0, subPaymentType.id)
            bindString(1, subPaymentType.name)
            bindDouble(2, subPaymentType.value_)
            bindLong(3, subPaymentType.payment_type_id)
        }
        notifyQueries(-66_410_212) { emit -> emit("subPaymentTypeEntity") }
    }
}

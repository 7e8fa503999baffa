/*
 * Writes personCustomerEntity rows: an insert-or-replace of a whole customer, a delete by id and a
 * delete of every row. Each write passes one identifier to both driver.execute and notifyQueries
 * with PersonCustomerEmitter, so queries on the tables that emitter names run again afterwards.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** Writes to personCustomerEntity. */
class PersonCustomerEntityQueries(driver: SqlDriver) : TransacterImpl(driver) {
    /** A row with the same id is replaced. */
    fun insert(personCustomerEntity: PersonCustomerEntity) {
        driver.execute(1_496_003_211, """
        |INSERT OR REPLACE INTO personCustomerEntity(
        |    id,
        |    customer_number,
        |    first_name,
        |    last_name,
        |    phone_number,
        |    email,
        |    discount_percentage,
        |    external_id,
        |    address_id,
        |    price_id
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
            // Bind indexes are zero-based and follow the column list above. Reordering one side
            // without the other stores values in the wrong columns.
            bindLong(0, personCustomerEntity.id)
            bindLong(1, personCustomerEntity.customer_number)
            bindString(2, personCustomerEntity.first_name)
            bindString(3, personCustomerEntity.last_name)
            bindString(4, personCustomerEntity.phone_number)
            bindString(5, personCustomerEntity.email)
            bindDouble(6, personCustomerEntity.discount_percentage)
            bindString(7, personCustomerEntity.external_id)
            // address_id and price_id are optional, and a null one is bound as SQL NULL. Otherwise
            // address_id is stored as its value and price_id is widened to Long.
            bindString(8, personCustomerEntity.address_id?.value)
            bindLong(9, personCustomerEntity.price_id?.toLong())
        }
        notifyQueries(1_496_003_211, PersonCustomerEmitter)
    }

    fun deleteById(id: Long) {
        driver.execute(1_496_003_212, "DELETE FROM personCustomerEntity WHERE id = ?", 1) {
            bindLong(0, id)
        }
        notifyQueries(1_496_003_212, PersonCustomerEmitter)
    }

    fun deleteAll() {
        driver.execute(1_496_003_213, "DELETE FROM personCustomerEntity", 0)
        notifyQueries(1_496_003_213, PersonCustomerEmitter)
    }
}

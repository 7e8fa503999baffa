/*
 * Upserts and deletes customerCardEntity rows, notifying CustomerCardEmitter listeners after each
 * statement. Deletion works per person customer, removing every card with that customer_id, or on
 * the whole table.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** Writes to customerCardEntity; a card belongs to a person customer through customer_id. */
class CustomerCardEntityQueries(driver: SqlDriver) : TransacterImpl(driver) {
    /** A row with the same id is replaced. */
    fun insert(customerCardEntity: CustomerCardEntity) {
        driver.execute(1_496_003_221, """
        |INSERT OR REPLACE INTO customerCardEntity(id, customer_id, card_number)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
            bindLong(0, customerCardEntity.id)
            bindLong(1, customerCardEntity.customerId)
            // cardNumber is nullable, so a card can be stored without a number.
            bindString(2, customerCardEntity.cardNumber)
        }
        notifyQueries(1_496_003_221, CustomerCardEmitter)
    }

    /**
     * The argument is matched against customer_id, not against the card's own id.
     */
    fun deleteByPersonCustomerId(personCustomerId: Long) {
        driver.execute(1_496_003_222, "DELETE FROM customerCardEntity WHERE customer_id = ?", 1) {
            bindLong(0, personCustomerId)
        }
        notifyQueries(1_496_003_222, CustomerCardEmitter)
    }

    fun deleteAll() {
        driver.execute(1_496_003_223, "DELETE FROM customerCardEntity", 0)
        notifyQueries(1_496_003_223, CustomerCardEmitter)
    }
}

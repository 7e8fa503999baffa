/*
 * Writes companyCustomerEntity rows and notifies listeners through CompanyCustomerSchemaEmitter
 * after each statement. Insert upserts by id with five bound values, so inserting an existing id
 * again replaces the whole row. The deletes remove one id or every row.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** Writes to companyCustomerEntity. */
class CompanyCustomerEntityQueries(driver: SqlDriver) : TransacterImpl(driver) {
    /** A row with the same id is replaced. */
    fun insert(companyCustomerEntity: CompanyCustomerEntity) {
        driver.execute(1_496_003_241, """
        |INSERT OR REPLACE INTO companyCustomerEntity(id, company_id, country_code, vat, vat_number)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
            bindLong(0, companyCustomerEntity.id)
            bindString(1, companyCustomerEntity.company_id)
            bindString(2, companyCustomerEntity.country_code)
            bindString(3, companyCustomerEntity.vat)
            bindString(4, companyCustomerEntity.vat_number)
        }
        // Runs only after execute returns, so a failing insert throws before any listener is told.
        notifyQueries(1_496_003_241, CompanyCustomerSchemaEmitter)
    }

    /**
     * Deleting an id that is not there changes nothing, but listeners are still notified.
     */
    fun deleteById(id: Long) {
        driver.execute(1_496_003_242, "DELETE FROM companyCustomerEntity WHERE id = ?", 1) {
            bindLong(0, id)
        }
        notifyQueries(1_496_003_242, CompanyCustomerSchemaEmitter)
    }

    fun deleteAll() {
        driver.execute(1_496_003_243, "DELETE FROM companyCustomerEntity", 0)
        notifyQueries(1_496_003_243, CompanyCustomerSchemaEmitter)
    }
}

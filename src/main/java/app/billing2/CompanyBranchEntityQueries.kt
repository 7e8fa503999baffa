/*
 * Writes companyBranchEntity rows through the SQL driver and, after each write, notifies listeners
 * through CompanyBranchEmitter so that queries reading the table can rerun. Insert upserts by id
 * and binds nine values in column order. The deletes remove one branch, every branch of one
 * company customer, or all rows. Notification comes after execute returns, so a statement that
 * throws skips it.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** Writes to companyBranchEntity; a branch belongs to a company through company_customer_id. */
class CompanyBranchEntityQueries(driver: SqlDriver) : TransacterImpl(driver) {
    /** A row with the same id is replaced. */
    fun insert(companyBranchEntity: CompanyBranchEntity) {
        driver.execute(1_496_003_231, """
        |INSERT OR REPLACE INTO companyBranchEntity(
        |    id,
        |    address_id,
        |    company_customer_id,
        |    branch_number,
        |    name,
        |    phone_number,
        |    email,
        |    discount_percentage,
        |    price_id
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
            bindLong(0, companyBranchEntity.id)
            // A null address_id binds SQL NULL through the safe call.
            bindString(1, companyBranchEntity.address_id?.value)
            bindLong(2, companyBranchEntity.company_customer_id)
            bindLong(3, companyBranchEntity.branch_number)
            bindString(4, companyBranchEntity.name)
            bindString(5, companyBranchEntity.phone_number)
            bindString(6, companyBranchEntity.email)
            bindDouble(7, companyBranchEntity.discount_percentage)
            // price_id is widened to Long for bindLong, and null stays NULL.
            bindLong(8, companyBranchEntity.price_id?.toLong())
        }
        notifyQueries(1_496_003_231, CompanyBranchEmitter)
    }

    fun deleteById(id: Long) {
        driver.execute(1_496_003_232, "DELETE FROM companyBranchEntity WHERE id = ?", 1) {
            bindLong(0, id)
        }
        notifyQueries(1_496_003_232, CompanyBranchEmitter)
    }

    /**
     * Removes all branches of one company customer; matching no row is not an error.
     */
    fun deleteByCompanyCustomerId(companyCustomerId: Long) {
        driver.execute(1_496_003_233, "DELETE FROM companyBranchEntity WHERE company_customer_id = ?", 1) {
            bindLong(0, companyCustomerId)
        }
        notifyQueries(1_496_003_233, CompanyBranchEmitter)
    }

    fun deleteAll() {
        driver.execute(1_496_003_234, "DELETE FROM companyBranchEntity", 0)
        notifyQueries(1_496_003_234, CompanyBranchEmitter)
    }
}

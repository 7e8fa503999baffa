package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Writes to customerAddressEntity. An address belongs to a person customer or a company branch
 * through their address_id, so it is deleted by their id.
 */
class CustomerAddressEntityQueries(driver: SqlDriver) : TransacterImpl(driver) {
    /** A row with the same id is replaced. */
    internal fun insert(customerAddressEntity: CustomerAddressEntity) {
        driver.execute(1_496_003_201, """
        |INSERT OR REPLACE INTO customerAddressEntity(id, street, city, zip, region, country_code)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
            bindString(0, customerAddressEntity.id.value)
            bindString(1, customerAddressEntity.street)
            bindString(2, customerAddressEntity.city)
            bindString(3, customerAddressEntity.zip)
            bindString(4, customerAddressEntity.region)
            bindString(5, customerAddressEntity.countryCode)
        }
        notifyQueries(1_496_003_201, CustomerAddressEmitter)
    }

    /** Deletes the address that the person customer with [personId] points at. */
    fun deleteByPersonId(personId: Long) {
        driver.execute(1_496_003_202, """
        |DELETE FROM customerAddressEntity
        |WHERE id IN (SELECT address_id FROM personCustomerEntity WHERE id = ?)
        """.trimMargin(), 1) {
            bindLong(0, personId)
        }
        notifyQueries(1_496_003_202, CustomerAddressEmitter)
    }

    /** Deletes the address that the company branch with [branchId] points at. */
    fun deleteByCompanyBranchId(branchId: Long) {
        driver.execute(1_496_003_203, """
        |DELETE FROM customerAddressEntity
        |WHERE id IN (SELECT address_id FROM companyBranchEntity WHERE id = ?)
        """.trimMargin(), 1) {
            bindLong(0, branchId)
        }
        notifyQueries(1_496_003_203, CustomerAddressEmitter)
    }

    fun deleteAll() {
        driver.execute(1_496_003_204, "DELETE FROM customerAddressEntity", 0)
        notifyQueries(1_496_003_204, CustomerAddressEmitter)
    }
}

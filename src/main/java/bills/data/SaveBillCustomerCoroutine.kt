/*
 * Saves a bill's customer as a single row, flattening its address into street, city, zip, house
 * number and street type columns. The write and the listener notice both run inside one database
 * transaction.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.bill.BillCustomerData
import app.billing2.BillCustomerEntity
import app.billing2.BillCustomerTableEmitter
import app.billing2.SimpleEntityBinder

class SaveBillCustomerCoroutine(
    private val dataSource: BillRepository,
    private val customer: BillCustomerData,
) {
    suspend operator fun invoke() {
        dataSource.database.transaction {
            // Both the insert and the notice go through billItemQueries and its driver.
            val billCustomerQueries = dataSource.database.billItemQueries
            val billCustomerEntity = BillCustomerEntity(
                customer.id,
                customer.name,
                customer.taxNumber,
                customer.address.street,
                customer.address.city,
                customer.address.zip,
                customer.address.houseNumber,
                customer.address.streetType,
            )
            // INSERT OR REPLACE deletes any row that clashes on a primary or unique key before
            // inserting. A repeat save of the same customer therefore ends with the newest values
            // rather than failing.
            billCustomerQueries.driver.execute(
                -1723411062,
                "INSERT OR REPLACE INTO billCustomerEntity(\n    id,\n    name,\n    tax_number,\n    street,\n    city,\n    zip,\n    house_number,\n    street_type\n) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                SimpleEntityBinder(billCustomerQueries, billCustomerEntity),
            )
            // The notice tells observers of the customer table to reload.
            billCustomerQueries.notifyQueries(-1723411062, BillCustomerTableEmitter)
        }
    }
}

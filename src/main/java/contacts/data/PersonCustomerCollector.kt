/*
 * Converts each emitted view entity with toOrderDto before passing it downstream; a null value is
 * passed on as null.
 */
package contacts.data

import app.billing2.PersonCustomerViewEntity
import app.order.toOrderDto
import customer.PersonCustomer
import kotlinx.coroutines.flow.FlowCollector

internal class PersonCustomerCollector(
    val downstream: FlowCollector<PersonCustomer?>,
) : FlowCollector<PersonCustomerViewEntity?> {
    override suspend fun emit(value: PersonCustomerViewEntity?) {
        downstream.emit(value?.toOrderDto())
    }
}

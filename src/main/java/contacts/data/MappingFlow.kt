package contacts.data

import app.billing2.CompanyCustomerViewEntity
import app.order.toDto
import customer.CompanyCustomer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps each emitted view row to its domain model, passing nulls through. */
internal fun Flow<CompanyCustomerViewEntity?>.mapToCompanyCustomer(): Flow<CompanyCustomer?> =
    map { it?.let(::toDto) }

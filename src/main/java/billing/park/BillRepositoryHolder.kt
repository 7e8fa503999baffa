/*
 * Wraps a bill repository instance in a plain holder, exposing it unchanged.
 */
package billing.park

import bills.data.repository.BillRepositoryImpl

class BillRepositoryHolder(
    val repository: BillRepositoryImpl
)

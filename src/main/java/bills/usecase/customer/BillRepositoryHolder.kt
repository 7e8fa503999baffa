/*
 * Holds one bill repository as a public value and has no behaviour of its own.
 */
package bills.usecase.customer

import bills.data.repository.BillRepositoryImpl

class BillRepositoryHolder(val billRepository: BillRepositoryImpl)

/*
 * Exposes a single BillItemRepositoryImpl as a read-only public property.
 */
package app.bills.usecase

import bills.data.repository.BillItemRepositoryImpl

class BillRepositoryHolder2(
  val billRepository: BillItemRepositoryImpl,
)

/*
 * Exposes a bill repository as one public read-only property.
 */
package app.bills.usecase

import bills.data.repository.BillRepositoryImpl

class BillsHolder(
    val bills: BillRepositoryImpl,
)

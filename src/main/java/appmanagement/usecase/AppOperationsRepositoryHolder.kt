/*
 * Wraps a single BillsDataSource and exposes it unchanged as repository.
 */
package appmanagement.usecase

import app.bills.data.BillsDataSource

class AppOperationsRepositoryHolder(
    val repository: BillsDataSource
)

/*
 * Holds a bill repository and declares no behaviour of its own.
 */
package app.bills.discount

import bills.data.repository.BillRepositoryImpl

class BillItemSource(private val store: BillRepositoryImpl)

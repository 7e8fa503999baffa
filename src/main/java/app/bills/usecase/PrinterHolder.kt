/*
 * Wraps one BillRepositoryImpl, exposed read-only as printer, with no other behaviour.
 */
package app.bills.usecase

import bills.data.repository.BillRepositoryImpl

class PrinterHolder(val printer: BillRepositoryImpl)

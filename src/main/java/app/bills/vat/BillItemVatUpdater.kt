/*
 * Writes a new VAT group for one bill item by running an UpdateBillItemVatGroup command with the
 * group's index value and rate.
 */
package app.bills.vat

import app.bill.BillItem
import bills.data.UpdateBillItemVatGroup
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.withContext
import vat.VatGroup

class BillItemVatUpdater(
  private val vatGroupRepository: BillItemRepositoryImpl
) {
  
  suspend fun updateVatGroup(
    itemId: BillItem.BillItemId,
    newVatGroup: VatGroup
  ) {
    val dataSource = vatGroupRepository.dataSource
    // The command runs on the data source's own dispatcher, and the caller stays suspended until
    // it finishes.
    withContext(dataSource.dispatcher) {
      val command = UpdateBillItemVatGroup(
        dataSource = dataSource,
        vatGroupIndex = newVatGroup.index.value,
        vatGroupRate = newVatGroup.rate,
        billItemId = itemId.value
      )
      command.execute()
    }
  }
}

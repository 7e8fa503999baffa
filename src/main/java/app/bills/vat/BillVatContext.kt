package app.bills.vat

import app.bill.BillItem
import app.rounding2.Rounder
import country.rounding.CountryRoundingConfigProvider
import vat.VatGroup

class BillVatContext(
  val vatGroupProvider: Rounder,
  val billItemProvider: CountryRoundingConfigProvider
) {

  /**
   * The handler is created on the first read of logger.value, tagged as
   * AssociateBillItemsWithVatUseCase, and then reused.
   */
  private val logger = lazy(AssociateBillItemsWithVatLogger)

  // Total sum of a bill item together with its vat group index
  data class BillItemTotal(val billItemId: BillItem.BillItemId, val vatGroupIndex: VatGroup.VatGroupIndex, val totalSumInclDisc: Double)
  // Data class representing a bill item with its calculated VAT
  data class BillItemWithVatResult(
    val billItemId: BillItem.BillItemId,
    val vatBase: Double, // Amount without VAT
    val vatAmount: Double // Amount of VAT
  )
}

/*
 * Provides one shared function value that builds a BillItemEntity from 25 positional values. Each
 * argument goes straight to the matching named field, with no conversion or checks, so nullability
 * is fixed by the parameter types alone. For example, created_at_utc becomes createdAt and id_
 * becomes id.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder

class ArticleRowFunction {
  companion object {
    /**
     * Parameter order is the contract. Neighbours of the same type, such as name and short_name,
     * or the trailing characteristic strings, would swap without a compile error if a caller
     * passed them in the wrong order.
     */
    public val INSTANCE: (
      BillItem.Id, String, String, Bill.Id, Int, Short, Long?, pa.g_2, Double, Boolean?, Double, Double?, Double?,
      String?, String?, String?, Double, BillItem.Id?, Long?, String?, Double, Double?, BillOrder.Id?, String?,
      String?,
    ) -> BillItemEntity = { id_, name, short_name, bill_id, vatGroupIndex, measureUnitId, articleId, created_at_utc,
        priceInclVat, netto, vatGroupRate, amountDiscount, percentualDiscount, reference, plu, ean, quantity,
        parentId, articleType, serialNumber, cancelledQuantity, processedTotalSumInclDisc, billOrderId,
        characteristic1, characteristic2 ->
      BillItemEntity(
        id = id_,
        name = name,
        shortName = short_name,
        billId = bill_id,
        vatGroupIndex = vatGroupIndex,
        measureUnitId = measureUnitId,
        articleId = articleId,
        createdAt = created_at_utc,
        priceInclVat = priceInclVat,
        netto = netto,
        vatGroupRate = vatGroupRate,
        amountDiscount = amountDiscount,
        percentualDiscount = percentualDiscount,
        reference = reference,
        plu = plu,
        ean = ean,
        quantity = quantity,
        parentId = parentId,
        articleType = articleType,
        serialNumber = serialNumber,
        cancelledQuantity = cancelledQuantity,
        processedTotalSumInclDisc = processedTotalSumInclDisc,
        billOrderId = billOrderId,
        characteristic1 = characteristic1,
        characteristic2 = characteristic2
      )
    }
  }
}

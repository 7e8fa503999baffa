package layout

import app.bill.BillItem
import app.currency.MonetaryFormatter
import app.sale2.SaleItemHeader

/**
 * The header that a bill item's dialogs show: its description, unit price with the currency
 * symbol, PLU, quantity and EAN.
 */
fun BillItem.toBillItemHeader(): SaleItemHeader = SaleItemHeader(
    name = describe(),
    unitPrice = MonetaryFormatter.getMonetaryValueWithSymbol(unitPriceInclVat),
    plu = plu,
    quantity = formattedQuantity,
    ean = ean,
)

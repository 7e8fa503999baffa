/*
 * Builds a loaded bill state for previews from the shared preview state plus ten fish bill items.
 * All fields are literals except each item's id, so quantity, unit price, discount and totals are
 * not computed from one another.
 */
package products

import app.bill.BillItem
import app.billing.state.BillUiStateWithLazyData
import app.discount.Discount
import app.provider.articles.Article
import app.provider.articles.MeasureUnit
import app.ui.cashpreview.previewState
import app.flow.CoreUtils.randomUuid
import app.bill.Bill
import vat.VatGroupIndex

object ProductSamples {
    /**
     * Built on first access to the object, so the random ids are drawn once and stay the same on
     * later reads.
     */
    val samples: BillUiStateWithLazyData.Loaded = BillUiStateWithLazyData.Loaded(
        billUiState = previewState,
        items = ArrayList(List(10) {
            // The list builder runs this block for indices 0 to 9 and ignores the index, so items
            // differ only by their random id.
            BillUiStateWithLazyData.Loaded.Item(
                billItem = BillItem(
                    billId = Bill.BillId("preview"),
                    vatGroupIndex = VatGroupIndex(1),
                    vatGroupRate = 20.0,
                    isVatGroupSecondaryPresent = false,
                    cancelledQuantity = 0.0,
                    billOrder = null,
                    allDiscounts = emptyList(),
                    processedTotalSumInclDisc = null,
                    notes = emptyList(),
                    id = BillItem.BillItemId(randomUuid()),
                    name = "Fish",
                    shortName = "SHORT NAME",
                    plu = "1",
                    quantity = 1.0,
                    maxSaleQuantity = 20.0,
                    measureUnit = MeasureUnit(MeasureUnit.MeasureUnitId(1), "KG", 2, 1, MeasureUnit.MeasureUnitType.WEIGHT),
                    articleId = Article.ArticleId(1),
                    unitPriceInclVat = 2.24,
                    discount = Discount.Percentage(20.0),
                    totalSum = 20.0,
                    totalSumInclDisc = 40.0,
                    articleText1 = "PLU",
                    ean = "EAN",
                )
            )
        })
    )
}

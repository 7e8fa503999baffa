package products

import app.bill.BillItem
import app.billing.state.BillUiStateWithLazyData
import app.discount.Discount
import app.provider.articles.Article
import app.provider.articles.MeasureUnit
import app.ui.cashpreview.previewState
import app.util.randomUuid

object ProductSamples {
    /**
     * Ten items that are identical except billItemId.
     */
    val samples: BillUiStateWithLazyData.Loaded = BillUiStateWithLazyData.Loaded(
        state = previewState,
        items = List(10) {
            BillUiStateWithLazyData.Loaded.Item(
                item = BillItem(
                    billItemId = randomUuid(),
                    itemNumber = "Fish",
                    label = "SHORT NAME",
                    labelShort = "1",
                    quantity = 1,
                    quantityStepValue = 20.0,
                    measureUnit = MeasureUnit("KG", 2, 1),
                    articleId = Article.ArticleId(1),
                    sellingPrice = 2.24,
                    discount = Discount.Percentage(20.0),
                    value = 20.0,
                    totalValue = 40.0,
                    articleType = "PLU",
                    barCode = "EAN",
                )
            )
        }
    )
}

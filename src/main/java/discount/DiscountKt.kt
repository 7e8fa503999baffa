/*
 * Extension helpers that turn a bill item's discounts into one display string and look up an
 * article's price by EAN, by short price code, or by default. One discount is shown as a percent
 * or as money, depending on its kind.
 */
package discount

import app.bill.BillItem
import app.currency.MonetaryFormatter
import app.discount.Discount
import app.format.FormatDoubleUseCase
import app.provider.articles.Article
import app.provider.articles.Barcode
import app.provider.articles.Price

fun List<BillItem.BillItemDiscount>.formatDiscount(defaultCurrency: String): String? {
    return when (size) {
        0 -> null
        1 -> {
            when (val discount = first().discount) {
                is Discount.Percentage -> "${FormatDoubleUseCase.formatDouble(discount.percent, true)}%"
                is Discount.Valuable -> MonetaryFormatter
                    .getMonetaryValueWithSymbol(discount.value, defaultCurrency)
            }
        }
        else -> {
            var numericValue = 0.0
            // Two or more discounts are summed from each entry's value and shown as one money
            // amount in the default currency, whatever their kinds.
            forEach { draroNo -> numericValue += draroNo.value }
            val tmpDiscoutValuable = Discount.Valuable(numericValue)
            MonetaryFormatter
                .getMonetaryValueWithSymbol(tmpDiscoutValuable.value, defaultCurrency)
        }
    }
}
/**
 * A null barcode matches a price whose ean is null.
 */
fun Article.findItemByCode(barcode: Barcode?): Price? {
    return prices.find { item -> item.ean == barcode?.ean }
}
/**
 * A null shortCode matches a price whose priceCodeId is null.
 */
fun Article.findItemByShortCode(shortCode: Short?): Price? {
    return prices.find { item -> item.priceCodeId?.toInt() == shortCode?.toInt() }
}
fun Article.findDefaultItem(): Price {
    // first price without an EAN, fallback to the last one
    return prices.find { it.ean == null } ?: prices.last()
}

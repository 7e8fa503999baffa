package app.mapping

import app.currency.MonetaryFormatter
import app.provider.articles.Article
import catalog.Item
import discount.findDefaultItem

/**
 * The full name is prefixed with plu. A missing default item or price shows a formatted zero.
 */
fun Article.toSummaryItem(): Item.Article = Item.Article(
    id = id,
    fullName = "$plu $fullName",
    color = this.buttonColor,
    order = this.order,
    formattedTotalPrice = this.findDefaultItem()
        ?.priceInclVat
        ?.let { MonetaryFormatter.instance.formatMonetary(it.toDouble()) }
        ?: MonetaryFormatter.instance.formatMonetary(0.0),
    plu = number
)

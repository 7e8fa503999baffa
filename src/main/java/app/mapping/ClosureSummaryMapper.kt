/*
 * Maps an article to a catalog summary item with a formatted price.
 */
package app.mapping

import app.currency.MonetaryFormatter
import app.provider.articles.Article
import catalog.Item
import discount.findDefaultItem

/**
 * The name is the PLU, a space, then the full name, so 12 and Cola give "12 Cola"; a missing
 * default item or price is formatted as 0.0.
 */
fun Article.toSummaryItem(): Item.Article = Item.Article(
    id = id.value,
    name = "$plu $fullName",
    color = this.buttonColor,
    order = this.order,
    price = this.findDefaultItem()
        ?.priceInclVat
        ?.let { MonetaryFormatter.formatMonetary(it) }
        ?: MonetaryFormatter.formatMonetary(0.0),
    description = null
)

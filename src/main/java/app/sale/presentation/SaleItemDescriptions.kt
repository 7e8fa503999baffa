/*
 * Builds an article's description by joining its full name and the price's two barcode
 * characteristics with ", ", skipping nulls; a null price leaves only the name.
 */
package app.sale.presentation

import app.provider.articles.Article
import app.provider.articles.Price

internal object SaleItemDescriptions {

    fun Article.describeItem(price: Price?): String {
        val modifierDescription1 = price?.barcodeChar1
        val modifierDescription2 = price?.barcodeChar2
        return listOfNotNull(
            fullName,
            modifierDescription1,
            modifierDescription2
        ).joinToString(", ")
    }

}

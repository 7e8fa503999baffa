/*
 * An add result naming the article that lacks a barcode.
 */
package app.billing5

import app.billing5.BillItemAdder.AddResult
import app.provider.articles.Article

data class MissingBarcode(val article: Article) : AddResult

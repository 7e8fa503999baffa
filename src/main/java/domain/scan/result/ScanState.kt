/*
 * Models a scan as idle, running, failed, or finished with a result. A result is split by how many
 * articles matched, and a single article can come with a barcode, price or quantity.
 */
package domain.scan.result

import app.provider.articles.Article
import app.provider.articles.Barcode

sealed interface ScanState{

    data object Default:ScanState
    data object InProgress:ScanState
    /**
     * The message Int is private, so callers outside cannot read it.
     */
    data class Error(private val message: Int) : ScanState
    sealed interface ScanResult:ScanState{
        data class MoreArticles(val articles: List<Article>) : ScanResult
        data object NoArticle : ScanResult
        sealed interface ArticleResult : ScanResult{
            data class WithBarcode(val article: Article, val barcode: Barcode) : ArticleResult
            data class Default(val article: Article) : ArticleResult
            data class WithPrice(val article: Article, val price: Double) : ArticleResult
            data class WithQuantity(val article: Article, val quantity: Double) : ArticleResult
        }
    }


}

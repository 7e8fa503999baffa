/*
 * Declares the article data source. Lookups and searches return flows of LoadState that carry
 * PaymentError on failure, while image synchronization relies on the image queue, the image count
 * and pushImageState.
 */
package app.articles

import app.provider.articles.ArticleImageInfo
import app.provider.articles.Article
import app.provider.articles.MeasureUnit
import app.status.LoadState
import app.stock.ArticleStock
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ArticleRepository {
    fun getAllArticles(): Flow<LoadState<List<Article>, PaymentError>>
    fun getArticleByCode(code: String): Flow<LoadState<Article, PaymentError>>
    fun getArticleByName(name: String): Flow<LoadState<Article, PaymentError>>
    fun getArticleById(id: Long): Flow<LoadState<Article, PaymentError>>
    fun getArticlesByKeyword(keyword: String): Flow<LoadState<List<Article>, PaymentError>>
    fun getArticlesByName(keyword: String): Flow<LoadState<List<Article>, PaymentError>>
    fun fetchArticlesByGroup(groupCode: String): Flow<LoadState<List<Article>, PaymentError>>
    fun fetchArticlesByCode(codeKeyword: String): Flow<LoadState<List<Article>, PaymentError>>
    /**
     * A StateFlow, so callers such as the image sync can read the current article list at once
     * through value, without suspending.
     */
    fun observeTransactions(): StateFlow<List<Article>>
    /**
     * The item's stock in every store, fetched from the server on each collection.
     */
    fun getArticleStock(articleCode: String): Flow<LoadState<List<ArticleStock>, PaymentError>>
    fun observeDownloadFlag(onComplete: Boolean): Flow<*>
    /**
     * Success may carry null data, which the image sync reports as images not supported.
     */
    fun observeImageQueue(): Flow<LoadState<ArticleImageInfo?, PaymentError>>
    fun observeImageCount(): Flow<Int?>
    suspend fun pushImageState()
    fun getImageInfoType(type: Short): Flow<MeasureUnit?>
}

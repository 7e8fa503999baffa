package app.articles

import app.provider.articles.ArticleImageInfo
import app.provider.articles.Article
import app.provider.articles.MeasureUnit
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ArticleRepository {
    fun getAllArticles(): Flow<LoadState<List<Article>, Any>>
    fun getArticleByCode(code: String): Flow<LoadState<Article, Any>>
    fun getArticleByName(name: String): Flow<LoadState<Article, Any>>
    fun getArticleById(id: Long): Flow<LoadState<Article, Any>>
    fun getArticlesByKeyword(keyword: String): Flow<LoadState<List<Article>, Any>>
    fun getArticlesByName(keyword: String): Flow<LoadState<List<Article>, Any>>
    fun fetchArticlesByGroup(groupCode: String): Flow<LoadState<List<Article>, Any>>
    fun fetchArticlesByCode(codeKeyword: String): Flow<LoadState<List<Article>, Any>>
    /**
     * A StateFlow, so callers can read the current list synchronously through value without
     * collecting.
     */
    fun observeTransactions(): StateFlow<List<Article>>
    fun observeQuareNex(path: String): Flow<*>
    fun observeDownloadFlag(onComplete: Boolean): Flow<*>
    /**
     * Success with null data means images are not supported; the sync use case stops without
     * deleting or downloading.
     */
    fun observeImageQueue(): Flow<LoadState<ArticleImageInfo?, Any>>
    fun observeImageCount(): Flow<Int>
    /**
     * Called after an image download ends, whether it failed or succeeded.
     */
    suspend fun pushImageState()
    fun getImageInfoType(type: Short): Flow<MeasureUnit>
}

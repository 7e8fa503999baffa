package article.map

import app.provider.articles.Article
import app.provider.articles.ArticleGroup
import app.status.LoadState
import kotlinx.coroutines.flow.Flow

/** The loaded articles grouped by their article group (ArticlesMapFlow). */
internal fun Flow<LoadState<List<Article>, *>>.groupByArticleGroup(): Flow<Map<ArticleGroup?, List<Article>>> = ArticlesMapFlow(this)

/*
 * Holds an ArticleRepository, exposed publicly as cache.
 */
package article.map

import app.articles.ArticleRepository

class ArticleSourceHolder(
    val cache: ArticleRepository
)

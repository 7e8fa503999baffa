/*
 * Carries the id of an article that passed the quantity check.
 */
package app.bills.validation

import app.provider.articles.Article.ArticleId

internal data class ValidArticle(val articleId: ArticleId) {
    override fun toString(): String = "Valid(articleId=$articleId)"
}

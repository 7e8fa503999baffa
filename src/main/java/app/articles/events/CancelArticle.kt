/*
 * Confirmable event that cancels one article, identified only by its id. Equality and hashing use
 * that id, so two cancels for the same article are equal.
 */
package app.articles.events

import app.provider.articles.Article

public class CancelArticle(public val articleId: Article.ArticleId) : ArticleEvent.ConfirmableArticleEvent {
    override fun toString(): String {
        return "Cancel(articleId=" + articleId + ")"
    }

    override fun hashCode(): Int {
        return articleId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CancelArticle) {
            return false
        }
        if (articleId != other.articleId) {
            return false
        }
        return true
    }
}

/*
 * Confirmable event that selects one article by id. It equals another SelectArticle exactly when
 * the ids are equal, and never equals a ConfirmArticle or CancelArticle with the same id.
 */
package app.articles.events

import app.provider.articles.Article

public class SelectArticle(public val articleId: Article.ArticleId) : ArticleEvent.ConfirmableArticleEvent {
    override fun toString(): String {
        return "Select(articleId=" + articleId + ")"
    }

    override fun hashCode(): Int {
        return articleId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectArticle) {
            return false
        }
        if (articleId != other.articleId) {
            return false
        }
        return true
    }
}

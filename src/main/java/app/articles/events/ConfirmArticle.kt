/*
 * Confirmable event naming one article by id, with value equality on that id. Its toString starts
 * with Confirm, like several other confirm events, so a log line alone may not show which type was
 * sent.
 */
package app.articles.events

import app.provider.articles.Article

public class ConfirmArticle(public val articleId: Article.ArticleId) : ArticleEvent.ConfirmableArticleEvent {
    override fun toString(): String {
        return "Confirm(articleId=" + articleId + ")"
    }

    override fun hashCode(): Int {
        return articleId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConfirmArticle) {
            return false
        }
        if (articleId != other.articleId) {
            return false
        }
        return true
    }
}

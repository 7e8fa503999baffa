/*
 * Confirmable event that selects an article together with a Double quantity. Equality needs equal
 * ids and a quantity compareTo of zero, so 2.0 matches 2.0 but not 2.5, and NaN matches NaN.
 */
package app.articles.events

import app.provider.articles.Article

public class SelectArticleWithQuantity(
    public val quantity: Double,
    public val articleId: Article.ArticleId
) : ArticleEvent.ConfirmableArticleEvent {
    override fun toString(): String {
        return "SelectWithQuantity(articleId=" + articleId + ", quantity=" + quantity + ")"
    }

    override fun hashCode(): Int {
        return articleId.hashCode() * 31 + quantity.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectArticleWithQuantity) {
            return false
        }
        if (articleId != other.articleId) {
            return false
        }
        return quantity.compareTo(other.quantity) == 0
    }
}

/*
 * Confirmable event that pairs an article id with a document reference string. Both fields take
 * part in equals and hashCode, so the same article with two different references gives two
 * distinct events.
 */
package app.articles.events

import app.provider.articles.Article

public class ConfirmArticleWithDocument(
    public val articleId: Article.ArticleId,
    public val documentReference: String
) : ArticleEvent.ConfirmableArticleEvent {
    override fun toString(): String {
        return "Confirm(articleId=" + articleId + ", documentReference=" + documentReference + ")"
    }

    override fun hashCode(): Int {
        return articleId.hashCode() * 31 + documentReference.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConfirmArticleWithDocument) {
            return false
        }
        if (articleId != other.articleId) {
            return false
        }
        // Plain string comparison, so references that differ only in letter case or whitespace
        // count as different.
        if (documentReference != other.documentReference) {
            return false
        }
        return true
    }
}

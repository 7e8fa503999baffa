/*
 * Marking-screen events; most cases carry an ArticleId for the article they act on, while
 * selection cases carry whole Article objects.
 */
package marking

import app.provider.articles.Article
import app.provider.articles.Barcode

sealed interface MarkingAction {
    data class SelectArticle(val articles: List<Article>) : MarkingAction
    data class SelectArticleVariantWithCustomQuantity(val article: Article) : MarkingAction
    data class SelectArticleVariant(val article: Article) : MarkingAction
    /**
     * Data object without payload, so every use is the same single instance.
     */
    data object EnableReturnMode : MarkingAction
    /**
     * Barcode is nullable, so this event may come with or without one.
     */
    data class InputQuantity(val articleId: Article.ArticleId, val barcode: Barcode?) : MarkingAction
    data class InputSerialNumber(val articleId: Article.ArticleId) : MarkingAction
    data class MeasureWeight(val articleId: Article.ArticleId) : MarkingAction
    data class InputPrice(val articleId: Article.ArticleId) : MarkingAction
    data class SelectVatIndex(val articleId: Article.ArticleId) : MarkingAction
    data class ConfirmArticlePrice(val articleId: Article.ArticleId) : MarkingAction
    data class InputDocumentReference(val articleId: Article.ArticleId) : MarkingAction
}

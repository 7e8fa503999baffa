package sale.marking.dialog

import app.provider.articles.Article

/** A dialog that adding an article opens on the sale screen. */
sealed interface MarkingDialog {
    // The article's detail; variantId names the chosen variant, null for the article itself.
    data class ArticleDetail(val articleId: Article.ArticleId, val variantId: Article.ArticleId?) : MarkingDialog

    // The variants of an article to choose from.
    data class Variants(val articleId: Article.ArticleId) : MarkingDialog
}

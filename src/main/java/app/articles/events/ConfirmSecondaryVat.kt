/*
 * Event that confirms the chosen secondary VAT group for one article.
 */
package app.articles.events

import app.provider.articles.Article
import vat.VatGroup

data class ConfirmSecondaryVat(
    val articleId: Article.ArticleId,
    val selectedVat: VatGroup,
) : ArticleEvent.ConfirmableArticleEvent

/*
 * Event recording that secondary VAT selection failed for the given article.
 */
package app.articles.events

import app.provider.articles.Article

data class SecondaryVatSelectionFailed(val articleId: Article.ArticleId) :
    ArticleEvent.ConfirmableArticleEvent

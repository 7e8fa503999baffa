/*
 * Event that confirms an article by its id, carrying a serial number string.
 */
package app.articles.events

import app.provider.articles.Article

data class Confirm(val articleId: Article.ArticleId, val serialNumber: String) :
    ArticleEvent.ConfirmableArticleEvent

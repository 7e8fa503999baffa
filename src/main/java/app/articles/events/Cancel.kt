/*
 * Event that cancels the confirmable flow for the article with the given id.
 */
package app.articles.events

import app.provider.articles.Article

data class Cancel(val articleId: Article.ArticleId) : ArticleEvent.ConfirmableArticleEvent

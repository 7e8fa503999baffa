/*
 * Turns the repository's load stream for one article into the formatted price text, including VAT,
 * that a dialog shows. The result is kept as a state flow in viewModelScope while subscribed.
 * Loading, a missing price and a failed load each yield an empty string, and the last two also log
 * an error. The nested factory lets the caller supply the article id when the view model is
 * created.
 */
package app.nortador

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.provider.articles.Article
import app.status.LoadState
import app.download.ui2.CommandGateway as FzRepCommandGateway
import kotlinx.coroutines.flow.map
import logging.LogEvent
import logging.LogEventHandler

class ConfirmArticlePriceViewModel(
    articlesRepository: ArticleRepository,
    gateway: FzRepCommandGateway,
    val articleId: Long,
) : ViewModel() {

    private val logger by lazy { LogEventHandler("ConfirmArticlePriceViewModel") }

    /**
     * Starts as the empty string given to stateInWhileSubscribed, so a collector sees "" before
     * the first load result arrives.
     */
    val priceText = articlesRepository.getArticleById(articleId)
        .map { data ->
            when (data) {
                is LoadState.Success -> {
                    val article = data.data
                    // Only the first price entry is used. A null article, a null or empty price
                    // list, or a null priceInclVat all lead to the no-price branch.
                    val price = article?.prices?.firstOrNull()?.priceInclVat
                    if (price != null) {
                        MonetaryFormatter.formatMonetary(price)
                    } else {
                        // Logs article?.id, which prints as null when the loaded data itself is
                        // null.
                        logger {
                            LogEvent.MessageEvent.ErrorMessageEvent(
                                message = "Price for article id: ${article?.id} was not found",
                            )
                        }
                        ""
                    }
                }

                is LoadState.Loading -> ""

                is LoadState.Failure -> {
                    // Uses the constructor's articleId, because a failure carries no article.
                    logger {
                        LogEvent.MessageEvent.ErrorMessageEvent(
                            message = "No article found for ID: $articleId. Error: ${data.type}",
                        )
                    }
                    ""
                }
            }
        }.stateInWhileSubscribed(
            viewModelScope,
            "",
        )

    /**
     * Called by showArticlePriceDialog's creationCallback to build the view model for a given
     * article id.
     */
    fun interface ConfirmArticlePriceViewModelFactory {
        fun createViewModel(articleId: Long): ConfirmArticlePriceViewModel
    }
}

/*
 * Wraps getRemoteArticles and checks each successful response against the stored articles list id,
 * while Loading and Failure pass straight through. On a mismatch it clears the stored list id and
 * timestamp, then collects a fresh getRemoteArticles and forwards its states instead of the
 * original success.
 */
package app.articles.data

import app.articles.dto.ArticlesDto
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal fun ArticlesRepositoryImpl.getRemoteArticlesWithListIdLogic(): Flow<LoadState<ArticlesDto, PaymentError>> = flow {
    val collector = this
    getRemoteArticles()
        .collect(
            object : FlowCollector<LoadState<ArticlesDto, PaymentError>> {
                override suspend fun emit(value: LoadState<ArticlesDto, PaymentError>) {
                    when (value) {
                        LoadState.Loading,
                        is LoadState.Failure, -> collector.emit(value)
                        is LoadState.Success -> {
                            // A null stored id never triggers a reload; for example, stored 7 with
                            // received 7 emits as is, while stored 7 with received 9 reloads.
                            val currentListId = syncStatus.articlesListId.first()
                            // A stored list id that differs from the received one resets the stored state and reloads
                            if (currentListId != null && currentListId != value.data.articlesListId.toInt()) {
                                syncStatus.saveArticlesListId(null)
                                syncStatus.saveArticlesTimestamp(null)
                                // Reloaded states are forwarded unchecked, so each success causes
                                // at most one reload.
                                getRemoteArticles().collect(collector::emit)
                            } else {
                                collector.emit(value)
                            }
                        }
                    }
                }
            }
        )
}

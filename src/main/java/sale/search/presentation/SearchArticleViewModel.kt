/*
 * Turns typed text into article search results and sends one selection or cancel result through an
 * event sink. Text enters queryState through queryUpdater, then is debounced and searched, and
 * each article is mapped to a list item. Both handlers share the resultDelivered flag, so
 * whichever runs first sends its result and every later call does nothing.
 */
package sale.search.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.provider.articles.Article
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import app.articles.SearchArticlesUseCase
import ordersale.result.ArticleSelectResult
import app.events.EventSink

/**
 * SearchArticleViewModel searches articles by the typed query and delivers the selected
 * article, or a cancel, as the screen's result exactly once.
 */
@HiltViewModel
class SearchArticleViewModel @Inject constructor(
    private val navigationBus: SearchArticlesUseCase,
    private val navigationManager: EventSink,
) : ViewModel() {

    /**
     * AtomicBoolean used to guarantee that only one result is emitted.
     */
    private val resultDelivered = AtomicBoolean(false)

    /**
     * Starts empty, so the empty query is also searched once the debounce delay has passed.
     */
    private val queryState = MutableStateFlow("")

    /**
     * Waits for 350 ms without a change before searching; flatMapLatest cancels a search still
     * running when a newer query arrives.
     */
    val results = queryState
        .debounce(350L)
        .flatMapLatest { query ->
            navigationBus(query, SearchArticlesUseCase.SearchMode.NAME_PLU_EAN)
        }
        .map { articles -> articles.map(::articleSearchResult) }

    val queryUpdater: (String) -> Unit = {
        queryState.value = it
    }

    val articleClickHandler: (Article) -> Unit = { article ->
        viewModelScope.launch {
            // getAndSet swaps the flag in one step, so if a click and a cancel both run, only the
            // first sends, for example a Success with no later Cancel.
            if (!resultDelivered.getAndSet(true)) {
                navigationManager.emitValue(
                    "search_article_result_key",
                    ArticleSelectResult.Success(article.id),
                )
            }
        }
    }

    val cancelHandler: () -> Unit = {
        viewModelScope.launch {
            // Uses the same flag and key as the click handler, so a cancel after a selection sends
            // nothing.
            if (!resultDelivered.getAndSet(true)) {
                navigationManager.emitValue(
                    "search_article_result_key",
                    ArticleSelectResult.Cancel,
                )
            }
        }
    }
}

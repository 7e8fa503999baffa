/*
 * Looks up articles for a code that may be either a PLU or an EAN and reports the result to a flow
 * collector. invoke tries the PLU query first and falls back to article ids found by barcode. Each
 * call emits exactly one Success and never a loading or error state.
 */
package app.codelists.data

import app.billing2.ArticleViewEntity
import app.billing2.ArticleViewEntityMapper
import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

class ArticlesByPluOrEanFetcher(
  private val repository: CodeListsLocalDataSource,
  private val pluOrEan: String
) {

  suspend operator fun invoke(flow: FlowCollector<LoadState<List<ArticleViewEntity>, Nothing>>) {
    val database = repository.database
    val articles = database.articleViewQueries
      .run { ArticleByPluQuery(pluOrEan, ArticleViewEntityMapper(this)) }
      .executeAsList()
    // The early return keeps the barcode lookup from running when the PLU already matched.
    if (articles.isNotEmpty()) {
      flow.emit((LoadState.Success<List<ArticleViewEntity>>(articles)))
      return
    }
    // Nothing matched by PLU, fall back to barcode lookup
    val ids = database.barcodeQueries
      .ArticleIdsByEanQuery<Long>(pluOrEan)
      .executeAsList()
    if (ids.isNotEmpty()) {
      val articlesByBarcodes = database.articleViewQueries
        .run { ArticlesByIdsQuery(ids, ArticleViewEntityMapper(this)) }
        .executeAsList()
      flow.emit((LoadState.Success<List<ArticleViewEntity>>(articlesByBarcodes)))
    } else {
      // An unmatched code still yields Success, only with an empty list.
      val empty = emptyList<ArticleViewEntity>()
      flow.emit((LoadState.Success<List<ArticleViewEntity>>(empty)))
    }
  }
}

package app.codelists.data

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

class ArticlesByPluOrEanFetcher(
  private val repository: CodeListsLocalDataSource,
  private val pluOrEan: String
) {

  /**
   * Always emits exactly one Success. PLU matches come first, then articles for matching barcode
   * ids, then an empty list.
   */
  suspend operator fun invoke(flow: FlowCollector<LoadState<*>>) {
    val database = repository.database
    val articles = database.articleViewQueries
      .articlesByPlu(pluOrEan)
      .executeAsList()
    // Returning here means barcode matches are never merged with PLU matches.
    if (articles.isNotEmpty()) {
      flow.emit((LoadState.Success<List<ArticleTempEntity>>(articles)))
      return
    }
    // Nothing matched by PLU, fall back to barcode lookup
    val ids = database.barcodeQueries
      .byPlu(pluOrEan)
      .executeAsList()
    if (ids.isNotEmpty()) {
      val articlesByBarcodes = database.articleViewQueries
        .articlesByBarcodes(ids)
        .executeAsList()
      flow.emit((LoadState.Success<List<ArticleTempEntity>>(articlesByBarcodes)))
    } else {
      val empty = emptyList<ArticleTempEntity>()
      flow.emit((LoadState.Success<List<ArticleTempEntity>>(empty)))
    }
  }
}

/*
 * Adapts a collector of ArticleStock lists so it can receive StockItemStatusDto lists. Each load
 * state is converted and then handed to the wrapped collector. Success lists keep their size and
 * order. Loading and Failure carry over without data changes.
 */
package app.articles.data

import app.status.LoadState
import app.status.PaymentError
import app.stock.ArticleStock
import app.stock.StoreStock
import app.stock2.StockItemStatusDto
import kotlinx.coroutines.flow.FlowCollector

internal class StockFlowMapper(
    private val upstream: FlowCollector<LoadState<List<ArticleStock>, PaymentError>>,
) : FlowCollector<LoadState<List<StockItemStatusDto>, PaymentError>> {
    /**
     * Each dto's storeNumber and storeName are folded into one StoreStock, and stockStatus becomes
     * quantity. An empty Success list stays an empty Success.
     */
    override suspend fun emit(
        loadState: LoadState<List<StockItemStatusDto>, PaymentError>
    ) {
        // There is no else branch, so a new LoadState subtype stops compiling here. Failure passes
        // its error through unchanged.
        val mappedLoadState: LoadState<List<ArticleStock>, PaymentError> = when (loadState) {
            is LoadState.Success -> LoadState.Success(loadState.data.map { dto ->
                ArticleStock(
                    plu = dto.plu,
                    characteristic1 = dto.characteristic1,
                    characteristic2 = dto.characteristic2,
                    characteristic3 = dto.characteristic3,
                    ean = dto.ean,
                    name = dto.name,
                    store = StoreStock(dto.storeNumber, dto.storeName),
                    quantity = dto.stockStatus
                )
            })
            is LoadState.Failure -> LoadState.Failure(loadState.type)
            // Loading is matched as a single value, not with is, and is passed on as that same
            // object.
            LoadState.Loading -> LoadState.Loading
        }
        // Forwarding happens only after the whole list is mapped, so upstream never sees a partly
        // converted list.
        upstream.emit(mappedLoadState)
    }
}

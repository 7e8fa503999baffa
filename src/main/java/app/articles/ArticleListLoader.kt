/*
 * Builds the stock list of one PLU for every store, with the same EAN variants in the same order
 * for each store. Stores are then sorted with the last shop number. If stock fails to load or
 * comes back empty, the result is an empty list.
 */
package app.articles

import app.device3.DeviceService
import app.flow.successResultOrNull
import app.stock.StoreStockStatus
import app.stock.VariantStockStatus
import kotlinx.coroutines.flow.first

internal class ArticleListLoader(
    private val dataSource: ArticleRepository,
    private val settings: DeviceService,
) {
    internal val logger by lazy(GetArticleStockUseCaseLogger)

    suspend operator fun invoke(plu: String): List<StoreStockStatus> {
        // When successResultOrNull gives null, the method stops here and no article or
        // measure-unit lookups run.
        val stocks =
            dataSource.getArticleStock(plu).successResultOrNull(
                onError = ArticleStockErrorHandler(this, plu),
            )
                ?: return emptyList()

        if (stocks.isEmpty()) return emptyList()

        val byStore = stocks.groupBy { it.store }

        // Distinct EANs across all stores, in first-seen order.
        val eanList = byStore.values.flatten().map { it.ean }.distinct()

        val articleResponse =
            dataSource.getArticleByCode(plu).successResultOrNull(
                onError = ArticleStockMissingHandler(this, plu),
            )

        val fallbackMeasure = articleResponse?.measureUnit?.name

        val measureUnits =
            eanList.associateWith { ean ->
                val measureUnitId = articleResponse?.barcodes?.find { it.ean == ean }?.measureUnitId
                val name =
                    measureUnitId?.let {
                        dataSource.getImageInfoType(it.value).first()?.name
                    }
                if (name == null) {
                    logger(MeasureUnitMissingLog(ean, plu))
                }
                // The name from the EAN's barcode wins, then the article's own unit name. Both can
                // be null, and a miss is logged even when the fallback fills it.
                name ?: fallbackMeasure
            }

        val articlesGroupedByStore =
            byStore.map { (storeInfo, stockStatus) ->
                val lastStatusByEan =
                    stockStatus.associate { stock ->
                        stock.ean to
                            VariantStockStatus(
                                ean = stock.ean,
                                characteristic1 = stock.characteristic1,
                                characteristic2 = stock.characteristic2,
                                characteristic3 = stock.characteristic3,
                                measureUnitName = measureUnits[stock.ean],
                                availableQuantity = stock.quantity,
                            )
                    }

                // An EAN that a store lacks becomes a zero-quantity variant with no details. For
                // example, EANs [A, B] and a store holding only B give [A: 0.0, B: its quantity].
                val articleGroup =
                    eanList.map { ean ->
                        lastStatusByEan[ean] ?: VariantStockStatus(ean, null, null, null, null, 0.0)
                    }

                StoreStockStatus(
                    name = storeInfo.storeName,
                    number = storeInfo.storeNumber,
                    variants = articleGroup,
                )
            }

        // The shop number may be null, and is passed to PluComparator as text.
        val shopId = settings.config.lastShopNumber.first()?.toString()
        val pluComparator = PluComparator(shopId)

        return articlesGroupedByStore.sortedWith(PluThenIdComparator(pluComparator))
    }
}

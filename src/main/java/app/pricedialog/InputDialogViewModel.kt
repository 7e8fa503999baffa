/*
 * Turns one article into a SaleItemHeader and exposes it as a StateFlow that stays active while
 * subscribed in viewModelScope. ArticleFlow and ArticleListFlow unwrap the repository's load
 * states and drop any state without a value. When the barcode has an EAN, the lookup by id is
 * emitted first. Each result of the lookup by code is then narrowed to the article with the same
 * id. SaleItemHeaderFlow maps each article to a header, or to null when nothing matched.
 */
package app.pricedialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.flow.getOrNull
import app.format.formatDecimal
import app.provider.articles.Article
import app.provider.articles.Barcode
import app.sale.presentation.SaleItemDescriptions.describeItem
import app.sale2.SaleItemHeader
import app.status.LoadState
import app.status.PaymentError
import discount.findDefaultItem
import discount.findItemByCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart

class InputDialogViewModel(
    articlesRepository: ArticleRepository,
    val articleId: Long,
    val saleItem: Barcode?,
) : ViewModel() {

    private val articleFlow = ArticleFlow(articlesRepository.getArticleById(articleId))

    /**
     * Without an EAN only the lookup by id is used, so the header never turns null after loading.
     * With an EAN, the onStart prefix lets the id result show before the code lookup answers.
     */
    private val articleSource: Flow<Article?> =
        if (saleItem?.ean == null) {
            articleFlow
        } else {
            val listFlow = ArticleListFlow(articlesRepository.fetchArticlesByCode(saleItem.ean))
            MatchingArticleFlow(listFlow)
                .onStart { emitAll(articleFlow) }
        }

    /**
     * Holds null until the first article arrives and whenever the code lookup holds no article
     * with articleId.
     */
    val uiState: StateFlow<SaleItemHeader?> = SaleItemHeaderFlow(articleSource).stateInWhileSubscribed(
        viewModelScope,
        null
    )

    interface InputDialogViewModelFactory {
        fun create(articleId: Long, saleItem: Barcode?): InputDialogViewModel
    }


    /**
     * Emits only when getOrNull yields a value, so loading and failure states are skipped rather
     * than cleared.
     */
    class ArticleFlow(val source: Flow<LoadState<Article, PaymentError>>) : Flow<Article> {
        override suspend fun collect(collector: FlowCollector<Article>) {
            source.collect { it.getOrNull()?.let { collector.emit(it) } }
        }
    }

    /**
     * Emits null, not nothing, when no listed article has articleId, which clears the header.
     */
    inner class MatchingArticleFlow(private val source: ArticleListFlow) : Flow<Article?> {
        override suspend fun collect(collector: FlowCollector<Article?>) {
            source.collect {
                collector.emit(it.firstOrNull { it.id.value == articleId })
            }
        }
    }

    class ArticleListFlow(private val source: Flow<LoadState<List<Article>, PaymentError>>) : Flow<List<Article>> {
        override suspend fun collect(collector: FlowCollector<List<Article>>) {
            source.collect { it.getOrNull()?.let { collector.emit(it) } }
        }
    }

    inner class SaleItemHeaderFlow(private val source: Flow<Article?>) :
        Flow<SaleItemHeader?> {
        override suspend fun collect(collector: FlowCollector<SaleItemHeader?>) =
            source.collect {
                collector.emit(
                    when (it) {
                        null -> null
                        else -> {
                            // Falls back to the default item both when there is no barcode and
                            // when findItemByCode finds no match.
                            val priceInfo = saleItem?.let { barcode -> it.findItemByCode(barcode) } ?: it.findDefaultItem()
                            val measureUnit = it.measureUnit
                            // Shows a quantity only when the package quantity differs from the
                            // unit's default value, formatted with at most 4 decimals and the unit
                            // name.
                            val qty = saleItem?.packageQuantity.takeIf { pkgQty ->
                                pkgQty != measureUnit.defaultValue
                            }?.let { qty -> formatQuantity(qty, 4, null, measureUnit.name) }

                            SaleItemHeader(
                                name = it.describeItem(priceInfo),
                                unitPrice = priceInfo?.let { info ->
                                    MonetaryFormatter.formatMonetary(info.priceInclVat)
                                } ?: "",
                                plu = it.plu,
                                quantity = qty,
                                ean = saleItem?.ean
                            )
                        }
                    }
                )
            }
    }

}

/** [quantity] with up to [maxDecimals] decimals, in [locale] or the default one, followed by its [unit]. */
private fun formatQuantity(quantity: Number, maxDecimals: Int, locale: java.util.Locale?, unit: String?): String =
    listOfNotNull(formatDecimal(quantity.toDouble(), 0, maxDecimals, locale), unit).joinToString(" ")

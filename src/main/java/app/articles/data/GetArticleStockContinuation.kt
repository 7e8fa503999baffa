package app.articles.data

import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import app.stock.ArticleStock
import app.stock2.GetStockItemStatusRequestDto
import app.stock2.StockItemStatusDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Continuation of [app.articles.data.ArticlesRepositoryImpl.getArticleStock]: resolves the
 * serial number and performs the item stock status request, streaming the result.
 */
internal suspend fun ArticlesRepositoryImpl.getArticleStock(
	articleCode: String,
	collector: FlowCollector<LoadState<List<ArticleStock>, PaymentError>>,
) {
	barcodeStore.serialNumberFlow.collectSuccess(downstream = collector) { serialNumber ->
		fetchArticleStock(
			articleCode = articleCode,
			serialNumber = serialNumber,
			collector = collector,
		)
	}
}

private suspend fun ArticlesRepositoryImpl.fetchArticleStock(
	articleCode: String,
	serialNumber: String,
	collector: FlowCollector<LoadState<List<ArticleStock>, PaymentError>>,
) {
	// A null setting counts as disabled. Only the current value is read, so later changes do not
	// affect this request.
	val imageCountEnabled = remoteSettingsRepository.observeImageCount().first() ?: false
	val imageCount = if (imageCountEnabled) {
		// Stays null when disabled or when no shop number is stored.
		remoteConfig.config.lastShopNumber.first()?.toInt()
	} else {
		null
	}
	measureUnitStore.call<List<StockItemStatusDto>>(
		requestDto = GetStockItemStatusRequestDto(
			serialNumber = serialNumber,
			article = articleCode,
			store = imageCount,
		),
		pathUrl = "articles/v1.0/getItemStockStatus",
	).collect(
		// Every state, including Loading and Failure, reaches the collector, the records mapped to
		// ArticleStock.
		StockFlowMapper(collector),
	)
}

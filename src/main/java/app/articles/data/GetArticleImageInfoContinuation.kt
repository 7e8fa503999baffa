/*
 * Gets the serial number from the barcode store and, for each one that collectSuccess passes on,
 * requests the image settings and emits the result to the caller's collector. A successful
 * response becomes an ArticleImageInfo built from the first active setting, or null when no
 * setting is active. Loading and Failure states from the request are passed on to the same
 * collector.
 */
package app.articles.data

import app.flow.collectSuccess
import app.provider.articles.ArticleImageInfo
import app.settings.remote.ImageInfoRequestDto
import app.status.LoadState
import app.status.PaymentError
import image.settings.ImageInfoDto
import kotlinx.coroutines.flow.FlowCollector

/**
 * Continuation of [app.articles.data.ArticlesRepositoryImpl.getArticleImageInfo]: resolves the
 * serial number and performs the image-info request, streaming the result.
 */
internal suspend fun ArticlesRepositoryImpl.getArticleImageInfo(
	collector: FlowCollector<LoadState<ArticleImageInfo?, PaymentError>>,
) {
	barcodeStore.serialNumberFlow.collectSuccess(downstream = collector) { serialNumber ->
		fetchArticleImage(serialNumber = serialNumber, collector = collector)
	}
}

private suspend fun ArticlesRepositoryImpl.fetchArticleImage(
	serialNumber: String,
	collector: FlowCollector<LoadState<ArticleImageInfo?, PaymentError>>,
) {
	settingsStore.call<ImageInfoDto>(
		requestDto = ImageInfoRequestDto(appName = "ExampleClient", serialNumber = serialNumber),
		pathUrl = "settings/v1.0/getArticleImages",
	).collect(
		object : FlowCollector<LoadState<ImageInfoDto, PaymentError>> {
			override suspend fun emit(value: LoadState<ImageInfoDto, PaymentError>) {
				when (value) {
					is LoadState.Success -> {
						val data = value.data
						// Get active image path from settings
						val activeSetting = data.settings.firstOrNull { it.active }
						// An empty settings list and a list with no active entry both lead to the
						// null branch.
						if (activeSetting != null) {
							collector.emit(
								LoadState.Success(
									ArticleImageInfo(
										companyId = data.companyRefId,
										baseUrl = data.baseUrl,
										categoryPath = activeSetting.categoryPath,
										formatPath = activeSetting.formatPath,
										fileExtension = activeSetting.fileExtension,
									),
								),
							)
						} else {
							// A missing active setting is reported as a success carrying null, not
							// as a failure, so callers must handle null image info.
							collector.emit(LoadState.Success(null))
						}
					}

					is LoadState.Failure -> collector.emit(LoadState.Failure(value.type))
					LoadState.Loading -> collector.emit(LoadState.Loading)
				}
			}
		},
	)
}

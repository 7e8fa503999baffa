/*
 * Maps upstream HTTP load states into article-type DTO states and forwards each one to the
 * downstream collector: Success bodies are decoded, Failure keeps its type, and Loading passes
 * through unchanged.
 */
package codelist.remote

import app.status.LoadState
import app.status.PaymentError
import articletypes.ArticleTypesDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ArticleTypesFlowCollector(
	private val downstream: FlowCollector<LoadState<ArticleTypesDto, PaymentError>>,
) : FlowCollector<LoadState<HttpResponse, PaymentError>> {

	override suspend fun emit(value: LoadState<HttpResponse, PaymentError>) {
		val newValue: LoadState<ArticleTypesDto, PaymentError> = when (value) {
			is LoadState.Success -> {
				val dataString = value.data
				// Decoding errors from body() are not caught here, so they escape emit instead of
				// becoming a Failure.
				val dto = dataString.body<ArticleTypesDto>()
				LoadState.Success(dto)
			}

			is LoadState.Failure -> LoadState.Failure(type = value.type)
			LoadState.Loading -> LoadState.Loading
		}
		downstream.emit(newValue)
	}
}

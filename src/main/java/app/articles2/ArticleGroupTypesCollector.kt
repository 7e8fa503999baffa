/*
 * Adapts a collector of LoadState<Any, PaymentError> into one of ArticleGroupTypesDto states,
 * converting each emission and passing it to the wrapped downstream collector in the order it
 * arrives.
 */
package app.articles2

import app.articlegroup.ArticleGroupTypesDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps LoadState emissions carrying an HTTP response into
 * LoadState<ArticleGroupTypesDto, PaymentError>, reading the response body of successful results.
 */
class ArticleGroupTypesCollector<T : LoadState<ArticleGroupTypesDto, PaymentError>>(
    private val downstream: FlowCollector<T>
) : FlowCollector<LoadState<Any, PaymentError>> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: LoadState<Any, PaymentError>) {
        val mapped: LoadState<ArticleGroupTypesDto, PaymentError> = when (value) {
            LoadState.Loading -> {
                LoadState.Loading
            }

            is LoadState.Failure -> {
                LoadState.Failure(value.type)
            }

            is LoadState.Success -> {
                // Success data must be an HttpResponse or this cast throws; body() then suspends
                // while deserializing it, and any decoding exception propagates out of emit.
                val response = value.data as HttpResponse
                LoadState.Success(
                    response.body<ArticleGroupTypesDto>()
                )
            }
        }
        downstream.emit(mapped as T)
    }
}

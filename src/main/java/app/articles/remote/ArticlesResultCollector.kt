package app.articles.remote

import app.articles.dto.ArticlesDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns the load states of the articles request into article states. Success data must be an
 * HttpResponse; its body is read here. Failure keeps only its type.
 */
internal class ArticlesResultCollector<T>(
    private val delegate: FlowCollector<LoadState<ArticlesDto, PaymentError>>
) : FlowCollector<LoadState<T, PaymentError>> {
    override suspend fun emit(value: LoadState<T, PaymentError>) = delegate.emit(
        when (value) {
            is LoadState.Success -> LoadState.Success((value.data as HttpResponse).body<ArticlesDto>())
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
    )
}

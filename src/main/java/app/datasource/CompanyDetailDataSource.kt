/*
 * Adapts a flow of untyped loading states into a flow of CompanyDetailDto states. Collecting it
 * collects the source through CompanyDetailCollector, which decodes each success response and
 * forwards every state downstream in the same order.
 */
package app.datasource

import app.status.LoadState
import app.status.PaymentError.RemoteError
import company.data.model.CompanyDetailDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompanyDetailDataSource(
    private val source: Flow<LoadState<Any, RemoteError>>
) : Flow<LoadState<CompanyDetailDto, RemoteError>> {

    override suspend fun collect(
        collector: FlowCollector<LoadState<CompanyDetailDto, RemoteError>>
    ) {
        // Each collect call collects the source again, once per collector, with no shared or
        // cached result.
        source.collect(CompanyDetailCollector(collector))
    }

    class CompanyDetailCollector(
        private val delegate: FlowCollector<LoadState<CompanyDetailDto, RemoteError>>
    ) : FlowCollector<LoadState<Any, RemoteError>> {

        override suspend fun emit(value: LoadState<Any, RemoteError>) {
            val result = when (value) {
                is LoadState.Success -> {
                    // Decoding suspends while the response body is read; a payload that is not an
                    // HttpResponse throws ClassCastException and ends the collection.
                    val incomingDto = (value.data as HttpResponse).body<CompanyDetailDto>()
                    LoadState.Success(incomingDto)
                }
                is LoadState.Failure -> LoadState.Failure(value.type)
                LoadState.Loading -> LoadState.Loading
            }
            delegate.emit(result)
        }
    }
}

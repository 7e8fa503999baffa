/*
 * Converts each incoming LoadState into a LoadState<PrintersDto, PaymentError> and forwards it to
 * the delegate. On success the HttpResponse body is decoded as PrintersDto. A failure keeps its
 * type, and Loading passes through unchanged.
 */
package printers

import app.printers.PrintersDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

class PrintersCollector<T>(private val delegate: FlowCollector<LoadState<PrintersDto, PaymentError>>) : FlowCollector<T> {

	override suspend fun emit(value: T) {

		// The unchecked cast throws ClassCastException if a value is not a LoadState.
		val printerResponse: LoadState<PrintersDto, PaymentError> = when (val valueResponse: LoadState<*, *> = value as LoadState<*, *>) {

			is LoadState.Success -> {

				val call = (valueResponse.data as HttpResponse).call

				val printersDto: PrintersDto = call.body()

				LoadState.Success(printersDto)

			}

			is LoadState.Failure -> LoadState.Failure(valueResponse.type)

			LoadState.Loading -> LoadState.Loading

		}

		delegate.emit(printerResponse)

	}

}

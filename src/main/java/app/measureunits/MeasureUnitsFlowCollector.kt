/*
 * Converts each emitted load state before passing it on: a Success holding an HttpResponse becomes
 * a Success of the decoded MeasureUnitsDto.
 */
package app.measureunits

import app.measureunits.model.MeasureUnitsDto
import app.status.LoadState
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a loaded HTTP response to [MeasureUnitsDto] before passing the state downstream.
 */
class MeasureUnitsFlowCollector<T>(
  private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Values must be LoadState, and Success data an HttpResponse, or the casts throw.
    downstream.emit(
      when (val state = value as LoadState<*, *>) {
        is LoadState.Success -> {
          LoadState.Success(
            (state.data as HttpResponse).body<MeasureUnitsDto>()
          )
        }
        is LoadState.Failure -> LoadState.Failure(state.type)
        LoadState.Loading -> LoadState.Loading
      }
    )
  }
}

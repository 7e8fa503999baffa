package app.update

import app.api.ApiClient
import app.api.AppOperationApiClient
import app.status.LoadState
import app.status.PaymentError
import appmanagement2.RuntimeUpdateResultRequestDto
import appmanagement2.UpdateConfigDto
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateConfigRemote(
  private val settings: ApiClient,
  private val client: AppOperationApiClient
) {

  /**
   * Builds the flow that requests the extended update config.
   */
  fun updateConfigExtRequest(): Flow<LoadState<HttpResponse, PaymentError>> {
    // The no-op block adds nothing to the request beyond the path; the client runs it on its IO
    // dispatcher.
    return client.blindGet("/update/update_config_ext.json", ReceiverNoOpLambda.INSTANCE)
  }

  /** The extended update config, read from the response body. */
  internal fun getOperatorFlow(): Flow<LoadState<UpdateConfigDto, PaymentError>> =
    flow { updateConfigExtRequest().collect(UpdateConfigCollector<UpdateConfigDto>(this)) }

  /** Reports the result of a runtime operation to the management server. */
  fun sendRuntimeResult(dto: RuntimeUpdateResultRequestDto): Flow<LoadState<HttpResponse, PaymentError>> =
    settings.blindPost({ DispatchLambda(0, dto)(it) }, "/update/runtime_result")
}

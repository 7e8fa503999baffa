package app.update

import app.api.ApiClient
import app.api.AppOperationApiClient
import app.net.withDispatcher
import app.status.LoadState
import quasaria.OperatorFlow
import io.ktor.client.statement.HttpResponse

class UpdateConfigRemote(
  private val settings: ApiClient,
  private val client: AppOperationApiClient
) {

  /**
   * Builds the flow that requests the extended update config.
   */
  fun updateConfigExtRequest(): OperatorFlow<LoadState<HttpResponse>> {
    // The no-op block adds nothing to the request beyond the path.
    val getRequest = client.GetRequest(
      path = "/update/update_config_ext.json",
      block = ReceiverNoOpLambda.INSTANCE,
      completion = null
    )
    // The request flow is bound to the client's IO dispatcher before it is wrapped.
    val flow = withDispatcher(client.ioDispatcher, getRequest)
    return OperatorFlow(flow, 1)
  }

}

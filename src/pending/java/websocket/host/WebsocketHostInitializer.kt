package websocket.host

import app.status.LoadState
import kotlinx.coroutines.CoroutineScope
import permission.PermissionResult

/**
 * When permissions are rejected, disconnect (reject) sessions.
 */
class WebsocketHostInitializer(
	private val host: WebsocketHostDataSourceImpl,
) {

	suspend operator fun invoke(scope: CoroutineScope) {
		// Collects until cancelled; only Success states are acted on.
		host.sender.trustedDevice.devicesState.flow.collect { state ->

			if (state is LoadState.Success) {
				val sessionIds = host.sessionsFlow.flow.value.keys
				state.data.forEach { permission ->
					val id = permission.id
					// Only sessions that are already open and DENIED are disconnected; other
					// statuses leave sessions untouched.
					if (sessionIds.contains(id)) {
						if (permission.status == PermissionResult.PermissionStatus.DENIED) {
							host.disconnect(id, "Rejected by user.")
						}
					}
				}
			}
		}
	}
}

/*
 * For each Success from the trusted-device states, disconnects every open session whose permission
 * is DENIED; other states are skipped, and invoke suspends while collecting.
 */
package websocket.host

import app.status.LoadState
import kotlinx.coroutines.CoroutineScope
import domain.TrustedDeviceRepository
import model.PermissionResult

/**
 * When permissions are rejected, disconnect (reject) sessions.
 */
internal class WebsocketHostInitializer(
	private val host: WebsocketHostDataSourceImpl,
	private val trustedDevices: TrustedDeviceRepository,
) {

	suspend operator fun invoke(scope: CoroutineScope) {
		trustedDevices.devicesState.collect { state ->

			if (state is LoadState.Success) {
				// Session keys are read once per emission, so sessions opened later are only
				// checked on the next state.
				val sessionIds = host.sessionsFlow.value.keys
				state.data.forEach { permission ->
					val id = permission.deviceId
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

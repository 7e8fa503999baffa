package domain

import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.StateFlow
import model.PermissionResult

/**
 * The secondary devices that asked the host to connect, with the cashier's answer to each.
 */
interface TrustedDeviceRepository {
    val devicesState: StateFlow<LoadState<Set<PermissionResult>, PaymentError>>
}

/*
 * Handles the outcome of binding. Once bound, it registers with the service and reports success or
 * failure to the ConnectionWaiter, which resumes the suspended caller.
 */
package vellerel

import android.os.Binder
import android.os.Bundle
import android.os.RemoteException

internal class ConnectionCallback(private val device: VellerelDeviceConnection, private val continuation: ConnectionWaiter) :
    VellerelDeviceConnection.ConnectionCallback {
    override fun onBound() {
        try {
            // Remote and security errors are rethrown as IllegalStateException so that the outer
            // catch reports false. A null service on the !! call ends in false in the same way.
            try {
                val userData = Bundle().apply {
                    putBoolean("useEpayModule", true)
                }
                device.service!!.register(userData, Binder())
            } catch (e: RemoteException) {
                e.printStackTrace()
                throw IllegalStateException(e.message)
            } catch (e: SecurityException) {
                e.printStackTrace()
                throw IllegalStateException(e.message)
            }
            continuation.resume(true)
        } catch (e: Exception) {
            continuation.resume(false)
        }
    }

    override fun onBindFailed() {
        continuation.resume(false)
    }
}

/*
 * Gives suspending access to the shared VellerelDeviceConnection.INSTANCE and to remote objects
 * obtained through it. bindService suspends until the connection is ready. It then resumes either
 * directly or through a ConnectionCallback and ConnectionWaiter, with the connection or with null.
 * getDeviceManager and getScanner await that result, ask the service for a binder, and wrap it
 * either in a local interface or in a proxy. Remote failures surface as IllegalStateException, and
 * a dead service process clears the stored service.
 */
package vellerel

import aidl.device.UDeviceManager
import android.content.Context
import android.os.DeadObjectException
import android.os.IBinder
import android.os.RemoteException
import kotlin.coroutines.resume
import remote.RemoteScanner
import kotlin.coroutines.suspendCoroutine

object VellerelDevice {
    /**
     * create communication channel with Vellerel hardware
     * @param context android Context
     * */
    suspend fun bindService(context: Context): VellerelDeviceConnection? {
        // An already connected instance resumes the caller at once. Otherwise the waiter keeps the
        // continuation until the callback reports the outcome of binding.
        return suspendCoroutine<VellerelDeviceConnection?> { continuation ->
            val device = VellerelDeviceConnection.INSTANCE
            if (device.connected) {
                continuation.resume(device); return@suspendCoroutine
            } else {
                val sholdBeReady = ConnectionWaiter(continuation, device)
                if (device.connected) {
                    sholdBeReady.resume(true); return@suspendCoroutine
                } else {
                    device.context = context.applicationContext
                    val callback = ConnectionCallback(device, sholdBeReady)
                    if (device.connected) {
                        try {
                            device.service?.version // ping service
                        } catch (e: RemoteException) {
                        }
                        callback.onBound()
                    } else
                        device.pendingCallbacks.add(callback)
                    device.bind()
                }
            }
        }
    }

    /** Get device manager of connected Vellerel device. */
    suspend fun getDeviceManager(context: Context): UDeviceManager? {
        // Null here means binding or registration failed, so the caller gets null instead of an
        // exception.
        val device = bindService(context) ?: return null
        // With no service, a rebind is started and the call fails, so the caller must try again.
        val service = device.service ?: run {
            device.bind()
            throw IllegalStateException("Servic unbound,please retry latter!")
        }
        val binder: IBinder? = try {
            service.getDeviceManager()
        } catch (e: DeadObjectException) {
            device.service = null
            throw IllegalStateException("Service process has stopped,please retry latter!")
        } catch (e: RemoteException) {
            throw IllegalStateException(e.message, e)
        } catch (e: SecurityException) {
            throw IllegalStateException(e.message, e)
        }
        if (binder == null) return null
        // The object itself is returned when the service lives in the same process; otherwise a
        // Proxy forwards calls through the binder.
        val local = binder.queryLocalInterface("com.usdk.apiservice.aidl.device.UDeviceManager")
        return if (local is UDeviceManager) local else UDeviceManager.Proxy(binder)
    }

    /** Get information of device connected. */
    suspend fun getDeviceInfo(context: Context) =
        getDeviceManager(context)?.getDeviceInfo()

    /**
     * Follows the same steps as getDeviceManager, except that kind is passed to the service and
     * the binder is wrapped as a RemoteScanner.
     */
    suspend fun getScanner(context: Context, kind: Int): RemoteScanner? {
        val device = bindService(context) ?: return null
        val service = device.service ?: run {
            device.bind()
            throw IllegalStateException("Servic unbound,please retry latter!")
        }
        val binder: IBinder? = try {
            service.getScanner(kind)
        } catch (e: DeadObjectException) {
            device.service = null
            throw IllegalStateException("Service process has stopped,please retry latter!")
        } catch (e: RemoteException) {
            throw IllegalStateException(e.message, e)
        } catch (e: SecurityException) {
            throw IllegalStateException(e.message, e)
        }
        // A null binder from the service gives null rather than an exception.
        if (binder == null) return null
        val local = binder.queryLocalInterface("com.usdk.apiservice.aidl.scanner.UScanner")
        return if (local is RemoteScanner) local else RemoteScanner.Proxy(binder)
    }
}

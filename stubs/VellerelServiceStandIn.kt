/*
 * A stand-in for the Vellerel terminal's vendor platform SDK: the device service that the app binds
 * over binder IPC (action and package "com.usdk.apiservice", see vellerel.VellerelDeviceConnection),
 * its device manager and its scanner. No such terminal or service is present here: the proxies that
 * would carry calls to a service in another process only throw RemoteException; a service in this
 * process (a [UDeviceService.Stub], as [VellerelTerminalStandIn]) answers through its own binder. It
 * holds only the members that the app calls. It is not the vendor SDK.
 */
package aidl

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException

/** The platform service: the entry point that hands out the device manager and the scanners. */
interface UDeviceService : IInterface {

    @Throws(RemoteException::class)
    fun setLogOption(option: Bundle)

    val version: String?
        @Throws(RemoteException::class) get

    /** Registers the app with the service; [param] carries its options. */
    @Throws(RemoteException::class)
    fun register(param: Bundle, token: IBinder)

    /** The binder of the device manager ([aidl.device.UDeviceManager]). */
    @Throws(RemoteException::class)
    fun getDeviceManager(): IBinder?

    /** The binder of the scanner of the given kind (0 the front camera, 1 the back one). */
    @Throws(RemoteException::class)
    fun getScanner(kind: Int): IBinder?

    /** The service's side: its binder hands itself out to a caller in the same process. */
    abstract class Stub : Binder(), UDeviceService {
        init {
            attachInterface(this, "com.usdk.apiservice.aidl.UDeviceService")
        }

        override fun asBinder(): IBinder = this

        companion object {
            @JvmField
            val LOAD_MARKER: Int = 0
        }

        /** Carries calls to the service behind [remote]; there is none here. */
        class Proxy : UDeviceService {
            @JvmField
            var remote: IBinder? = null

            override fun asBinder(): IBinder? = remote
            override fun setLogOption(option: Bundle) = unreachable()
            override val version: String? get() = unreachable()
            override fun register(param: Bundle, token: IBinder) = unreachable()
            override fun getDeviceManager(): IBinder? = unreachable()
            override fun getScanner(kind: Int): IBinder? = unreachable()
        }
    }
}

internal fun unreachable(): Nothing = throw RemoteException("The device service is not present here.")

/*
 * A stand-in for the scanner of the Vellerel terminal's vendor platform SDK (see
 * stubs/VellerelServiceStandIn.kt). No such terminal is present here: its proxy only throws
 * RemoteException. Only the members that the app calls. It is not the vendor SDK.
 */
package remote

import aidl.unreachable
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException

interface RemoteScanner : IInterface {

    /** Starts a scan with [config]; the result goes to [listener]. */
    @Throws(RemoteException::class)
    fun startScan(config: Bundle, listener: IInterface)

    /** Carries calls to the scanner behind [remote]; there is none here. */
    class Proxy(private val remote: IBinder) : RemoteScanner {
        override fun asBinder(): IBinder = remote
        override fun startScan(config: Bundle, listener: IInterface) = unreachable()
    }
}

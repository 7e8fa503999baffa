/*
 * Receives scanner callbacks from a remote service over Binder and turns them into the single
 * outcome of a suspended coroutine. Each known transaction code checks the interface descriptor
 * and then resumes the continuation passed to the constructor, either with the barcode or with one
 * of the scanning exceptions. A Continuation can be resumed only once, so one stub serves one
 * scan.
 */
package app.barcode.scanner

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.scanning.errors.ScanAbortedException
import app.scanning.errors.ScanTimeoutException
import app.scanning.errors.ScannerHardwareException
import app.scanning.errors.ScannerNotConnectedException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Scanner listener stub for AIDL stub
 */
class ScanListenerStub(private val continuation: Continuation<String>) : Binder(), IInterface {
    init {
        // Registers this object under the listener descriptor, so a local interface query with
        // that descriptor returns it.
        this.attachInterface(this, "com.usdk.apiservice.aidl.scanner.OnScanListener")
    }

    override fun asBinder(): IBinder {
        return this
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        when (code) {
            1 -> {
                data.enforceInterface("com.usdk.apiservice.aidl.scanner.OnScanListener")
                // A null string fails the scan with ScannerHardwareException instead of giving an
                // empty result.
                data.readString()?.let { barcodeResult -> continuation.resume(barcodeResult) } ?: continuation.resumeWithException(ScannerHardwareException)
                reply?.writeNoException()
                return true
            }
            2 -> {
                data.enforceInterface("com.usdk.apiservice.aidl.scanner.OnScanListener")
                // Reads the int argument and discards it; the abort carries no detail.
                data.readInt()
                continuation.resumeWithException(ScanAbortedException)
                reply?.writeNoException()
                return true
            }
            3 -> {
                data.enforceInterface("com.usdk.apiservice.aidl.scanner.OnScanListener")
                continuation.resumeWithException(ScanTimeoutException)
                reply?.writeNoException()
                return true
            }
            4 -> {
                data.enforceInterface("com.usdk.apiservice.aidl.scanner.OnScanListener")
                continuation.resumeWithException(ScannerNotConnectedException)
                reply?.writeNoException()
                return true
            }
            // Equals IBinder.INTERFACE_TRANSACTION, the descriptor query, and answers with the
            // listener descriptor.
            1598968902 -> {
                reply?.writeString("com.usdk.apiservice.aidl.scanner.OnScanListener")
                return true
            }
            else -> return super.onTransact(code, data, reply, flags)
        }
    }
}

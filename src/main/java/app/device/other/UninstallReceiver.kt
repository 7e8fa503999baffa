/*
 * Completes a pending uninstall when a removal broadcast arrives. It compares the package name in
 * the intent's data URI with the expected one and resumes the shared continuation with Success or
 * DifferentPackage. It then cancels the timeout job held in the Ref and unregisters itself. Other
 * actions are logged and ignored, and the receiver stays registered.
 */
package app.device.other

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import download.DifferentPackage
import download.DownloadResult
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import logging.LogEvent

internal class UninstallReceiver(
    private val engine: OtherAndroidDeviceEngine,
    private val packageName: String,
    private val continuation: CancellableContinuation<DownloadResult>,
    private val jobRef: Ref.ObjectRef<Job?>,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        engine.logger { LogEvent.MessageEvent.InfoMessageEvent("onReceive: $intent") }
        if (intent.action != Intent.ACTION_PACKAGE_REMOVED &&
            intent.action != Intent.ACTION_PACKAGE_FULLY_REMOVED
        ) {
            engine.logger { LogEvent.MessageEvent.InfoMessageEvent("Uninstall action not received.") }
            return
        }

        // For package:com.example.app this yields com.example.app; missing data gives null, which
        // never equals packageName and so leads to DifferentPackage.
        val receivedPackageName = intent.data?.encodedSchemeSpecificPart
        if (receivedPackageName == packageName) {
            engine.logger { LogEvent.MessageEvent.InfoMessageEvent("Uninstall action for package $packageName received.") }
            continuation.resume(DownloadResult.Success)
        } else {
            engine.logger { LogEvent.MessageEvent.InfoMessageEvent("Uninstall action for different ($receivedPackageName) package received.") }
            continuation.resume(DifferentPackage)
        }

        jobRef.element?.cancel()

        context.unregisterReceiver(this)
    }
}

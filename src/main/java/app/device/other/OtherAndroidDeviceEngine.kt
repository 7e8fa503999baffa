/*
 * Drives app install, update and uninstall through the platform PackageInstaller and turns each
 * asynchronous outcome into a suspend result. Install and update share one path: a session is
 * opened, the APK bytes are streamed into it, and the commit carries a broadcast IntentSender from
 * createConfirmationSender, while an InstallSessionCallback registered on the main thread resumes
 * the caller. Uninstall registers an UninstallReceiver for package-removal broadcasts and starts a
 * timeout job. The receiver and the timeout share a Ref holding that job: the receiver cancels the
 * timeout, and the timeout unregisters the receiver. Version queries read Build fields directly.
 */
package app.device.other

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.os.Build
import app.install.InstallSessionCallback
import compat.registerReceiverCompat
import download.DownloadResult
import download.InstallFailure
import download.UninstallTimeout
import download.Unsupported
import download.UpdateFailure
import kotlinx.io.files.Path as AppInfo
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.platform.common.receiver.UserConfirmationIntentReceiver

class OtherAndroidDeviceEngine(
    private val context: Context,
) : DeviceEngine {

    /**
     * Callers pass a lambda that builds the LogEvent rather than the event itself; it is internal
     * so UninstallReceiver can log through the same handler.
     */
    internal val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("OtherAndroidDeviceEngine") }

    override fun isSupported(): Boolean {
        return false
    }

    override suspend fun getAndroidVersion(): String? = Build.VERSION.RELEASE
    override suspend fun getFirmwareVersion(): String? = Build.ID
    override suspend fun getPendingState(): DownloadResult = Unsupported

    /**
     * Install and update differ only in the name used for the session write and in the error value
     * returned on failure.
     */
    override suspend fun installApp(appFile: AppInfo): DownloadResult =
        installOrUpdateApp(appFile, "app_install", InstallFailure)

    override suspend fun updateApp(appFile: AppInfo): DownloadResult =
        installOrUpdateApp(appFile, "app_update", UpdateFailure)

    /**
     * Suspends until a removal broadcast arrives or UNINSTALL_TIMEOUT_MS (60 s) passes, resuming
     * with Success, DifferentPackage or UninstallTimeout.
     */
    override suspend fun uninstallApp(packageName: String): DownloadResult =
        suspendCancellableCoroutine { continuation ->
            logger { LogEvent.MessageEvent.InfoMessageEvent("Uninstalling application: $packageName") }
            val packageInstaller = context.packageManager.packageInstaller

            val intentSender = createConfirmationSender(0)

            logger { LogEvent.MessageEvent.InfoMessageEvent("Uninstalling application: $packageName with intent sender $intentSender") }

            // Shared with the receiver so it can cancel the timeout once the broadcast arrives
            val timeoutJob = Ref.ObjectRef<Job?>()
            val uninstallReceiver =
                UninstallReceiver(
                    this@OtherAndroidDeviceEngine,
                    packageName = packageName,
                    continuation = continuation,
                    jobRef = timeoutJob,
                )

            // Package broadcasts carry a package: data URI, so the filter must declare that scheme
            // to match them; the receiver reads the package name from that URI.
            IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                addDataScheme("package")
            }.also {
                // Registered before uninstall is requested, so a removal broadcast that arrives
                // quickly is not missed.
                context.registerReceiverCompat(uninstallReceiver, it)
            }

            packageInstaller.uninstall(packageName, intentSender)

            // After the delay on the main dispatcher, the timeout removes the receiver itself, so
            // no later broadcast can resume the continuation a second time.
            val job =
                CoroutineScope(Dispatchers.Main).launch {
                    delay(UNINSTALL_TIMEOUT_MS)
                    logger { LogEvent.MessageEvent.InfoMessageEvent("Uninstall action timed out.") }
                    context.unregisterReceiver(uninstallReceiver)
                    continuation.resume(UninstallTimeout)
                }
            timeoutJob.element = job
            job.start()

            // On caller cancellation both the pending timeout and the receiver are removed, so
            // neither touches the cancelled continuation.
            continuation.invokeOnCancellation {
                timeoutJob.element?.cancel()
                context.unregisterReceiver(uninstallReceiver)
            }
        }

    /**
     * Wraps a broadcast PendingIntent to UserConfirmationIntentReceiver. PendingIntents that
     * differ only in request code are distinct, so install sessions (keyed by session id) and
     * uninstall (code 0) get separate senders. FLAG_MUTABLE lets the system add its status extras
     * when it fires.
     */
    internal fun createConfirmationSender(requestCode: Int): IntentSender {
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                Intent(context, UserConfirmationIntentReceiver::class.java),
                INSTALL_STATUS_FLAGS,
            )
        val intentSender = pendingIntent.intentSender
        logger { LogEvent.MessageEvent.InfoMessageEvent("User confirmation intent sender: $intentSender") }
        return intentSender
    }

    /**
     * Success is reported later by the session callback; any exception while opening, writing or
     * committing abandons the session and resumes at once with errorType.
     */
    private suspend fun installOrUpdateApp(
        appFile: AppInfo,
        sessionName: String,
        errorType: DownloadResult.Error,
    ): DownloadResult =
        suspendCancellableCoroutine { continuation ->
            val apkFile = File(appFile.toString())
            val packageInstaller = context.packageManager.packageInstaller

            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            val sessionId = packageInstaller.createSession(params)
            val session = packageInstaller.openSession(sessionId)

            logger { LogEvent.MessageEvent.DebugMessageEvent("Opened session id: $sessionId.") }

            val sessionCallback = InstallSessionCallback(continuation, errorType)
            // registerSessionCallback without a Handler delivers on the registering thread's
            // Looper, hence registration on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                packageInstaller.registerSessionCallback(sessionCallback)
            }

            var outputStream: OutputStream? = null
            var inputStream: FileInputStream? = null
            try {
                // Offset 0 with length -1 means the total size is not declared in advance.
                outputStream = session.openWrite(sessionName, 0, -1)
                inputStream = apkFile.inputStream()

                // Copy APK file content to the session
                val channel = inputStream.channel
                // Each pass reads up to 8192 bytes. flip sets the limit to the count read, the
                // write sends array[0, limit), and clear resets the buffer. A 20000-byte file goes
                // out as 8192, 8192 and 3616; the loop stops when read returns -1 at end of file.
                val buffer = ByteBuffer.allocate(8192)
                while (channel.read(buffer) > 0) {
                    buffer.flip()
                    outputStream.write(buffer.array(), 0, buffer.limit())
                    buffer.clear()
                }
                // Flushes the written bytes to the session's storage before it is committed.
                session.fsync(outputStream)
                inputStream.close()
                outputStream.close()

                // Commit the session
                session.commit(createConfirmationSender(sessionId))
                logger { LogEvent.MessageEvent.InfoMessageEvent("Session $sessionId committed.") }
            } catch (e: Exception) {
                logger { LogEvent.MessageEvent.InfoMessageEvent("Install error: ${e.message}") }
                packageInstaller.unregisterSessionCallback(sessionCallback)

                // A SecurityException while abandoning is logged, not rethrown, so the caller
                // still receives errorType.
                if (sessionId != PackageInstaller.SessionInfo.INVALID_ID) {
                    try {
                        packageInstaller.abandonSession(sessionId)
                    } catch (error: SecurityException) {
                        logger { LogEvent.MessageEvent.InfoMessageEvent("Failed to abandon session: ${error.message}") }
                    }
                }
                continuation.resume(errorType)
            } finally {
                // Covers the exception path, where the explicit closes inside try were skipped;
                // the session is always closed here after commit or failure.
                outputStream?.close()
                inputStream?.close()
                session.close()
            }

            continuation.invokeOnCancellation {
                packageInstaller.unregisterSessionCallback(sessionCallback)
            }
        }

    companion object {
        private const val INSTALL_STATUS_FLAGS = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
        private const val UNINSTALL_TIMEOUT_MS = 60_000L // 1 minuta
    }

    override fun getSdkVersion(): String = Build.VERSION.SDK_INT.toString()

}

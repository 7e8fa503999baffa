/*
 * Turns PackageInstaller session callbacks into log events and, when a session finishes, into one
 * outcome for a suspended caller. Creation and finish are logged as warnings; badging, active and
 * progress changes are logged as debug messages and do nothing else. Only onFinished touches the
 * continuation, choosing DownloadResult.Success or the supplied error.
 */
package app.install

import android.content.pm.PackageInstaller
import download.DownloadResult
import kotlinx.coroutines.CancellableContinuation
import logging.LogEvent
import util.complete

/**
 * Bridges a PackageInstaller session to a continuation. The session's final outcome completes
 * the continuation, and the creator chooses onFailureType as the error to report.
 */
internal class InstallSessionCallback(
    private val session: CancellableContinuation<DownloadResult>,
    private val onFailureType: DownloadResult.Error,
) : PackageInstaller.SessionCallback() {

    /**
     * InstallSessionCallbackTag creates this handler the first time a callback logs, so an
     * instance that never receives a callback never builds one.
     */
    private val events: (() -> LogEvent) -> Unit by lazy(InstallSessionCallbackTag)

    override fun onCreated(sessionId: Int) {
        events {
            LogEvent.MessageEvent.WarningMessageEvent("Session created: $sessionId")
        }
    }

    override fun onBadgingChanged(sessionId: Int) {
        events {
            LogEvent.MessageEvent.DebugMessageEvent("Session badging changed: $sessionId")
        }
    }

    override fun onActiveChanged(sessionId: Int, active: Boolean) {
        events {
            LogEvent.MessageEvent.DebugMessageEvent("Session active changed: $sessionId, active=$active")
        }
    }

    override fun onProgressChanged(sessionId: Int, progress: Float) {
        events {
            LogEvent.MessageEvent.DebugMessageEvent("Session progress changed: $sessionId, progress=$progress")
        }
    }

    override fun onFinished(sessionId: Int, success: Boolean) {
        events {
            LogEvent.MessageEvent.WarningMessageEvent("Session finished: $sessionId, success=$success")
        }
        // A cancelled continuation is never completed, whatever success says; only a warning is logged.
        if (session.isCancelled) {
            events {
                LogEvent.MessageEvent.WarningMessageEvent("Continuation cancelled.")
            }
        } else {
            // Example: onFinished(7, false) reaches the else branch and hands onFailureType to
            // complete, so the caller gets whichever error the creator chose rather than a generic
            // failure.
            if (success) {
                complete(
                    receiver = session,
                    result = DownloadResult.Success,
                )
            } else {
                complete(
                    receiver = session,
                    result = onFailureType,
                )
            }
        }

    }
}

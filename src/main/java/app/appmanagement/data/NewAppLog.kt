/*
 * Builds a debug event for a newly created app, reading the shared reference's element when
 * invoked, so it shows whatever id was stored by then.
 */
package app.appmanagement.data

import app.download.model.DownloadId
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import logging.LogEvent

class NewAppLog(
    private val appOperation: Ref.ObjectRef<DownloadId>
) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.DebugMessageEvent("New app with id: ${appOperation.element} created.")
    }
}

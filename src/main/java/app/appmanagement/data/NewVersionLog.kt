/*
 * Builds a debug event for a new version, reading the reference when invoked; its element is
 * nullable, so the message can show null.
 */
package app.appmanagement.data

import app.download.model.VersionId
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import logging.LogEvent

class NewVersionLog(private val versionOperation: Ref.ObjectRef<VersionId?>) :
    Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.DebugMessageEvent("New version with id: ${versionOperation.element} created.")
    }
}

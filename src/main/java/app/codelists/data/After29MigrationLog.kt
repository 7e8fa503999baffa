/*
 * Produces the warning log event that marks the start of the version-29 migration.
 */
package app.codelists.data

import logging.LogEvent

internal object After29MigrationLog: () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Executing after29Migration")
    }
}

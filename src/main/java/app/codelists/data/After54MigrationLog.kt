/*
 * Produces the warning log event that marks the start of the version-54 migration.
 */
package app.codelists.data

import logging.LogEvent

internal object After54MigrationLog: () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Executing after54Migration")
    }
}

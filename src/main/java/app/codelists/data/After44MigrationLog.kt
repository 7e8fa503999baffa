/*
 * Produces the warning log event that marks the start of the version-44 migration.
 */
package app.codelists.data

import logging.LogEvent

internal object After44MigrationLog: () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Executing after44Migration")
    }
}

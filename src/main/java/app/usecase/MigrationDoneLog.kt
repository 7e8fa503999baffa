/*
 * Supplies the warning logged after MigrateApplicationDataUseCase finishes processing the bundle.
 */
package app.usecase

import logging.LogEvent

internal object MigrationDoneLog : Function0<LogEvent> {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Application data migrated.",
    )
}

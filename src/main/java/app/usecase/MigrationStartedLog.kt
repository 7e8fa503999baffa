/*
 * Supplies the warning logged as MigrateApplicationDataUseCase begins reading the bundle.
 */
package app.usecase

import logging.LogEvent

internal object MigrationStartedLog : Function0<LogEvent> {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Migrating application data.",
    )
}

/*
 * Supplies a log handler tagged with the view model's name.
 */
package app.auth.flow

import logging.LogEventHandler

internal object LoginScreenLogTag : () -> LogEventHandler {
    override fun invoke() = LogEventHandler("LoginScreenViewModel")
}

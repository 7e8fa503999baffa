/*
 * Returns a callback that logs a warning with the failure and the joined commands when given a
 * failed load state, and ignores every other state.
 */
package app.nativeprotocol.client

import app.status.LoadState
import io.TcpIpClientDependencies
import logging.LogEvent

private suspend fun TcpIpClientDependencies.onSendCommandsError(commands: Array<String>): suspend (LoadState<*, *>) -> Unit = {
    if (it is LoadState.Failure<*>) {
        logger.log {
            LogEvent.MessageEvent.WarningMessageEvent("SendCommands: failure = [$it], commands = [${commands.joinToString()}]")
        }
    }
}
